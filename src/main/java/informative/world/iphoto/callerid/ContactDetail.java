/*
 * Holds a contact's id, name and list as plain strings. The constructor sets all three together,
 * and each can then be read or replaced on its own through its getter and setter.
 */
package informative.world.iphoto.callerid;

public class ContactDetail {
	
	String Contact_id, Contact_name, Contact_list;

	public ContactDetail(String id, String name, String list) {
		Contact_id = id;
		Contact_name = name;
		Contact_list = list;
	}

	public String getContact_id() {
		return Contact_id;
	}

	public void setContact_id(String contact_id) {
		Contact_id = contact_id;
	}

	public String getContact_name() {
		return Contact_name;
	}

	public void setContact_name(String contact_name) {
		Contact_name = contact_name;
	}

	public String getContact_list() {
		return Contact_list;
	}

	public void setContact_list(String contact_list) {
		Contact_list = contact_list;
	}

}
