/*
 * Holds one name string and one value string, both null until set. No equals is defined, so two
 * pairs match only by reference.
 */
package app.storage;

public class NameValuePair
{
	private String name = null;
	private String value = null;
	
	public NameValuePair()
	{
		
	}
	
	public String getValue()
	{
		return value;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String txt)
	{
		name = txt;
	}
	
	public void setValue(String txt)
	{
		value = txt;
	}
}
