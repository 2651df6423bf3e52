/*
 * Holds a report's title, subtitle, footer, summary, header row and body rows. The setters store
 * the arrays they are given, not copies, so later changes the caller makes to those arrays show
 * through the getters.
 */
package app.storage;

public class ReportData
{
	private String title = null;
	private String subtitle = null;
	private String footer = null;
	private String headers[] = null;
	/**
	 * Nothing here checks that each row has as many cells as there are headers.
	 */
	private String rows[][] = null;
	private String summary = null;
	
	public ReportData()
	{
		
	}

	public String getSummary() {
		return summary;
	}
	
	public String[] getHeaders()
	{
		return headers;
	}
	
	public String[][] getRows()
	{
		return rows;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getFooter()
	{
		return footer;
	}
	
	public void setSummary(String text) {
		summary = text;
	}
	
	public void setHeaders(String array[])
	{
		headers = array;
	}
	
	public void setRows(String array[][])
	{
		rows = array;
	}
	
	public void setTitle(String txt)
	{
		title = txt;
	}
	
	public void setSubtitle(String txt)
	{
		subtitle = txt;
	}
	
	public void setFooter(String txt)
	{
		footer = txt;
	}
}
