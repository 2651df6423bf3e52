/*
 * Holds one stored HTML page row: a numeric id, page name, header, content and date.
 * CorporatePageDao builds it from a cursor, and its fields stay 0 or null until set.
 */
package app.storage;

public class CorporatePage {
	private long id = 0;
	private String pageName = null;
	private String header = null;
	private String content = null;
	private String date = null;
	
	public String getContent() {
		return content;
	}
	public String getDate() {
		return date;
	}
	public String getHeader() {
		return header;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}
