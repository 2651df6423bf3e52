/*
 * Holds a titled table with a subtitle, footer, header row and body rows. The arrays passed to the
 * setters are kept by reference, so later changes to them show in what the getters return.
 */
package app.storage;

public class ReportTable
{
	private String title = null;
	private String subtitle = null;
	private String footer = null;
	private String headers[] = null;
	private String rows[][] = null;
	
	public ReportTable()
	{
		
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
}
