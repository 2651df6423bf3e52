package app.storage;

/**
 * One e-bulletin: the list fills id, title and date, the detail only content.
 */
public class BulletinItem {

	/**
	 * Every field starts null. A list item's content, and a detail item's id, title and date, stay
	 * null unless set.
	 */
	private String id = null;
	private String title = null;
	private String date = null;
	private String content = null;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getDate() {
		return date;
	}
	public String getContent() {
		return content;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
