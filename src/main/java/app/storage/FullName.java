/*
 * Holds a first name and a last name as separate strings, both null until set.
 */
package app.storage;

public class FullName {

	private String firstName = null;
	private String lastName = null;
	
	public String getLastName() {
		return lastName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setLastName(String text) {
		lastName = text;
	}
	public void setFirstName(String text) {
		firstName = text;
	}
	
}
