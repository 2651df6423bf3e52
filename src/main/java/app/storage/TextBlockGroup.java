/*
 * Groups an array of TextBlock entries under a title and a subtitle. The blocks array starts null
 * and is stored by reference.
 */
package app.storage;

public class TextBlockGroup
{
	private String title = "";
	private TextBlock blocks[] = null;
	private String subtitle = "";
	
	public TextBlockGroup() {
		
	}
	
	public TextBlock[] getBlocks()
	{
		return blocks;
	}
	
	public void setTitle(String txt)
	{
		title = txt;
	}
	
	public void setBlocks(TextBlock array[])
	{
		blocks = array;
	}
	
	public void setSubtitle(String txt) {
		subtitle = txt;
	}
}
