package util;

/**
 * Maps a corporate page or board type to the name its stored copy is kept under: the page name in
 * the database, or the preference key of the board's date.
 */
public class BulletinTitleResolver {

	private static BulletinTitleResolver instance = null;

	/**
	 * Lazily created on first use. synchronized keeps two threads from making two instances.
	 */
	public static synchronized BulletinTitleResolver getInstance() {
		if (instance == null)
			instance = new BulletinTitleResolver();
		return instance;
	}

	public String resolveTitle(String type) {
		// type must not be null, since equals is called on it.
		if (type.equals("1"))
			return "chairmanMessage";
		else if (type.equals("2"))
			return "history";
		else if (type.equals("3"))
			return "directoryBoard";
		else if (type.equals("4"))
			return "parliament";
		else if (type.equals("5"))
			return "disciplineBoard";
		else if (type.equals("6"))
			return "qualityPolicy";
		// Other types come back unchanged, so "parliament" resolves to "parliament".
		return type;
	}
}
