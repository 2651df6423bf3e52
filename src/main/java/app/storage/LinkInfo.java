/*
 * Pairs a display label with a URL string; both start null. The fields have package access, so
 * other app.storage classes can also read them directly.
 */
package app.storage;

public class LinkInfo {
	
	String label = null;
	String url = null;
	
	public LinkInfo()
	{
		
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public void setLabel(String txt)
	{
		label = txt;
	}
	
	public void setUrl(String txt)
	{
		url = txt;
	}
}
