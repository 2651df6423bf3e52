/*
 * Groups product items under a title and a link. items starts null rather than as an empty list,
 * so callers must check getItems for null before iterating.
 */
package app.storage;

import java.util.ArrayList;

public class Section
{
	private String title = null;
	private LinkInfo link = null;
	private ArrayList<ProductItem> items = null;
	
	public Section()
	{
		
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public LinkInfo getLink()
	{
		return link;
	}
	
	public ArrayList<ProductItem> getItems()
	{
		return items;
	}
	
	public void setTitle(String txt)
	{
		title = txt;
	}
	
	public void setLink(LinkInfo object)
	{
		link = object;
	}
	
	public void setItems(ArrayList<ProductItem> array)
	{
		items = array;
	}
	
}
