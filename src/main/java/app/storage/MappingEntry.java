/*
 * Holds a value together with a source string and a target string. The constructor sets all four
 * fields to null, which is also their default. The fields have package access, so app.storage
 * classes can read them directly.
 */
package app.storage;

public class MappingEntry
{
	String key;
	String value;
	String source;
	String target;

	public MappingEntry()
	{
		source = null;
		target = null;
		key = null;
		value = null;
	}
	
	public String getSource() {
		return source;
	}

	public String getValue() {
		return value;
	}
	
	public String getTarget() {
		return target;
	}

	public void setSource(String text) {
		source = text;
	}
	
	public void setValue(String txt)
	{
		value = txt;
	}
	
	public void setTarget(String text) {
		target = text;
	}
}
