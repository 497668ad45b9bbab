package informative.world.iphoto.callerid;

public class Contact_Data {
	int _id;
	String _name;
	String _phone_number;
	String _videoPath;

	// Empty constructor
	public Contact_Data() {

	}

	// constructor
	public Contact_Data(int id, String name, String _phone_number,
			String _videoPath) {
		this._id = id;
		this._name = name;
		this._phone_number = _phone_number;
		this._videoPath = _videoPath;
	}

	// constructor
	public Contact_Data(String name, String _phone_number, String _videoPath) {
		this._name = name;
		this._phone_number = _phone_number;
		this._videoPath = _videoPath;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting phone number
	public String getPhoneNumber() {
		return this._phone_number;
	}

	// setting phone number
	public void setPhoneNumber(String phone_number) {
		this._phone_number = phone_number;
	}

	// getting video path
	public String getVideoPath() {
		return this._videoPath;
	}

	// setting video path
	public void setVideoPath(String _videoPath) {
		this._videoPath = _videoPath;
	}

}
