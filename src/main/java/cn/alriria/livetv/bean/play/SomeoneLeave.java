/*
 * Describes one user leaving a room with four strings: the name, the room number, the wealth level
 * and the room's online users. The constructor sets all four and paired accessors expose them.
 * Nothing is validated, so nulls are stored as given.
 */
package cn.alriria.livetv.bean.play;

public class SomeoneLeave {
	private String username;// 离开房间者用户名
	private String room_num;// 直播间号
	private String richlevel;// 财富等级
	private String allusers;// 全部在线用户

	public SomeoneLeave(String username, String room_num, String richlevel,
			String allusers) {
		super();
		this.username = username;
		this.room_num = room_num;
		this.richlevel = richlevel;
		this.allusers = allusers;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	public String getRichlevel() {
		return richlevel;
	}

	public void setRichlevel(String richlevel) {
		this.richlevel = richlevel;
	}

	public String getAllusers() {
		return allusers;
	}

	public void setAllusers(String allusers) {
		this.allusers = allusers;
	}
}
