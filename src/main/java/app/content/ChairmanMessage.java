/*
 * Page getters return constant JSON text, and the three board getters build theirs through
 * boardJson from name, role and photo-number triples. Each lock flag is its own boolean
 * preference, read and written through the AppPreferences instance made in the constructor. A flag
 * reads false until its setter stores true.
 */
package app.content;

import android.content.Context;

import util.AppPreferences;

/**
 * Built-in copies of the corporate pages, the boards and the contact, used while offline, and the
 * lock flags that record that a copy has been stored. Each page JSON has the shape the service
 * answers with, so the same task code reads both.
 */
public class ChairmanMessage {

	/**
	 * Joined with a person's photo number and ".jpg" to form each board member's fotograf value.
	 */
	private static final String PHOTO_PATH = "https://exchange.example/images/kurullar/";

	/**
	 * Set once in the constructor. Every lock getter and setter goes through it, so a valid
	 * Context is needed before any flag call.
	 */
	private AppPreferences prefs = null;

	public ChairmanMessage(Context context) {
		prefs = new AppPreferences(context);
	}

	/**
	 * Constant JSON object with title, HTML body and date fields. The history and quality-policy
	 * pages use the same three-field shape.
	 */
	public String getMessageJson() {
		return "{\"baslik\":\"Başkanın Mesajı\",\"icerik\":\"<p>Değerli üyelerimiz, borsamız ürünlerimizin "
				+ "güvenilir fiyatlarla alınıp satıldığı bir pazar olmayı sürdürüyor.</p>\",\"tarih\":\"2012-07-07 19:20:20\"}";
	}

	public String historyJson() {
		return "{\"baslik\":\"Tarihçe\",\"icerik\":\"<p>Borsamız, bölgenin pamuk ve kuru üzüm ticaretini "
				+ "düzenlemek için kuruldu.</p>\",\"tarih\":\"2012-07-07 19:20:20\"}";
	}

	public String getQualityPolicyJson() {
		return "{\"baslik\":\"Kalite Politikamız\",\"icerik\":\"<p>Üyelerimize hızlı, doğru ve tarafsız "
				+ "hizmet vermek.</p>\",\"tarih\":\"2012-07-07 19:20:20\"}";
	}

	/**
	 * The third element of each triple becomes the photo file name, so this board's photos are
	 * 1.jpg to 3.jpg under PHOTO_PATH.
	 */
	public String managementBoardJson() {
		return boardJson("Yönetim Kurulu", new String[][] { { "Ahmet Yılmaz", "Yönetim Kurulu Başkanı", "1" },
				{ "Mehmet Kaya", "Başkan Yardımcısı", "2" }, { "Ayşe Demir", "Üye", "3" } });
	}

	public String getCouncilJson() {
		return boardJson("Meclis", new String[][] { { "Hasan Çelik", "Meclis Başkanı", "4" },
				{ "Fatma Şahin", "Meclis Başkan Yardımcısı", "5" }, { "Ali Rıza Öztürk", "Katip Üye", "6" } });
	}

	public String disciplineBoardJson() {
		return boardJson("Disiplin Kurulu", new String[][] { { "Mustafa Aydın", "Disiplin Kurulu Başkanı", "7" },
				{ "Zeynep Arslan", "Üye", "8" }, { "Emine Doğan", "Üye", "9" } });
	}

	/**
	 * Contact JSON carries address, phone, fax, e-mail and date fields, and no title, unlike the
	 * page objects.
	 */
	public String contactJson() {
		return "{\"adres\":\"Gazi Bulvarı No:1 Konak İzmir\",\"telefon\":\"02324250000\",\"faks\":\"02324250001\","
				+ "\"ePosta\":\"bilgi@exchange.example\",\"tarih\":\"2012-07-07 19:20:20\"}";
	}

	/**
	 * Each person is { name, role, photo number }; the photo number names the bundled drawable
	 * "m" + number that the board screens show offline.
	 */
	private String boardJson(String title, String[][] persons) {
		// Opens the object with title and date first, then the kisiler array that the loop fills.
		String json = "{\"baslik\":\"" + title + "\",\"tarih\":\"2012-07-07 19:20:20\",\"kisiler\":[";
		for (int i = 0; i < persons.length; i++) {
			// A comma precedes every entry but the first: for three persons, entry 0 is written
			// bare and entries 1 and 2 each follow a comma. Each entry reads persons[i][0] to [2],
			// so every row needs at least three elements or an ArrayIndexOutOfBoundsException
			// follows.
			json += (i > 0 ? "," : "") + "{\"adSoyad\":\"" + persons[i][0] + "\",\"gorev\":\"" + persons[i][1]
					+ "\",\"fotograf\":\"" + PHOTO_PATH + persons[i][2] + ".jpg\"}";
		}
		// Closes the array and the object. With an empty persons array the result is still a
		// complete object with an empty kisiler list.
		return json + "]}";
	}

	public boolean isMoPLocked() {
		// Reads false when the key was never written, so on a fresh install every page reports
		// unlocked.
		return prefs.isSet("mopLocked");
	}

	public void setMoPLocked(boolean locked) {
		// AppPreferences commits synchronously. Passing false stores false rather than removing
		// the key, and isMoPLocked then reads false.
		prefs.setBoolean("mopLocked", locked);
	}

	public boolean isHistoryLocked() {
		return prefs.isSet("historyLocked");
	}

	public void setHistoryLocked(boolean locked) {
		prefs.setBoolean("historyLocked", locked);
	}

	public boolean isQualityPolicyLocked() {
		return prefs.isSet("qualityPolicyLocked");
	}

	public void setQualityPolicyLocked(boolean locked) {
		prefs.setBoolean("qualityPolicyLocked", locked);
	}

	public boolean isParliamentLocked() {
		return prefs.isSet("parliamentLocked");
	}

	public void setParliamentLocked(boolean locked) {
		prefs.setBoolean("parliamentLocked", locked);
	}

	public boolean isDisciplineLocked() {
		return prefs.isSet("disciplineLocked");
	}

	public void setDisciplineLocked(boolean locked) {
		prefs.setBoolean("disciplineLocked", locked);
	}

	public boolean isDirectoryLocked() {
		return prefs.isSet("directoryLocked");
	}

	public void setDirectoryLocked(boolean locked) {
		prefs.setBoolean("directoryLocked", locked);
	}

	public boolean isCommunicationLocked() {
		return prefs.isSet("communicationLocked");
	}

	public void setCommunicationLocked(boolean locked) {
		prefs.setBoolean("communicationLocked", locked);
	}
}
