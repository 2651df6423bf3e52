/*
 * Holds a title, subtitle and description. Each starts as an empty string rather than null, so the
 * getters return an empty string until a setter runs, unless a setter is passed null.
 */
package app.storage;

public class TextBlock
{
	private String title = "";
	private String subtitle = "";
	private String description = "";
	
	public TextBlock() {
		
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setTitle(String txt)
	{
		title = txt;
	}
	
	public void setDescription(String txt)
	{
		description = txt;
	}
	
	public void setSubtitle(String txt) {
		subtitle = txt;
	}
}
