/*
 * Holds a titled table of header and row strings. The title starts as an empty string while both
 * arrays start null, and the setters keep the given arrays by reference.
 */
package app.storage;

public class TableData
{
	private String title = "";
	private String headers[] = null;
	private String rows[][] = null;
	
	public TableData()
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
}
