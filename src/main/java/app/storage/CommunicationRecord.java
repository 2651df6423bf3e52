/*
 * Plain mutable holder for one communication row, filled by CommunicationDatabase from a cursor.
 * Every value is kept as a string, including the date, and stays null until its setter runs.
 */
package app.storage;

public class CommunicationRecord
{
	private String address;
	private String date;
	private String email;
	private String phone;
	private String fax;
	private String comKey;

	public String getAddress() {
		return address;
	}
	public String getDate() {
		return date;
	}
	public String getEmail() {
		return email;
	}
	public String getFax() {
		return fax;
	}
	public String getPhone() 
	{
		return phone;
	}
	public void setAddress(String text) {
		address = text;
	}
	public void setComKey(String text)
	{
		comKey = text;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public void setEmail(String text) {
		email = text;
	}
	public void setFax(String text) {
		fax = text;
	}
	public void setPhone(String text) {
		phone = text;
	}
}
