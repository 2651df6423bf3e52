/*
 * Holds one contact's name, address, email, phone, fax, notes and website as strings. Every field
 * is null until its setter runs.
 */
package app.storage;

import java.io.Serializable;

/**
 * Serializable lets an instance be written to an object stream as a whole; this works because
 * every field is a String, which is itself serializable.
 */
public class ContactInfo implements Serializable {
	
	private String name;
	private String address;
	private String email;
	private String phone;
	private String fax;
	/**
	 * The explicit null is the same value the other fields get by default.
	 */
	private String notes = null;
	private String website;
	
	public String getNotes() {
		return notes;
	}
	public String getPhone()
	{
		return phone;
	}
	public String getEmail()
	{
		return email;
	}
	public String getAddress()
	{
		return address;
	}
	public String getFax()
	{
		return fax;
	}
	
	public String getName() {
		return name;
	}
	
	public String getWebsite() {
		return website;
	}
	
	public void setNotes(String text) {
		notes = text;
	}
	public void setPhone(String text)
	{
		phone = text;
	}
	public void setEmail(String text)
	{
		email = text;
	}
	public void setAddress(String text)
	{
		address = text;
	}
	public void setFax(String text)
	{
		fax = text;
	}
	
	public void setName(String text) {
		name = text;
	}
	
	public void setWebsite(String text) {
		website = text;
	}
	
}
