/*
 * Describes one user entering a room as eight strings, including the room's online-user value. The
 * constructor at the bottom builds it and setters can adjust it. No value is parsed or checked,
 * and the class has no toString, equals or hashCode.
 */
package cn.alriria.livetv.bean.play;

public class SomeoneEnter {
	private String username;// 进入房间者用户名
	private String room_num;// 直播间号
	private String richlevel;// 财富等级
	private String carlevel;// 用户将座驾
	private String manager_level;// manager_level
	private String vip_type;// vip_type
	private String clienttype;// 客户端类型
	/**
	 * Held as a single String rather than a collection, so callers receive it exactly as it was
	 * passed in.
	 */
	private String allusers;// 全部在线用户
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
	public String getCarlevel() {
		return carlevel;
	}
	public void setCarlevel(String carlevel) {
		this.carlevel = carlevel;
	}
	public String getManager_level() {
		return manager_level;
	}
	public void setManager_level(String manager_level) {
		this.manager_level = manager_level;
	}
	public String getVip_type() {
		return vip_type;
	}
	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
	public String getClienttype() {
		return clienttype;
	}
	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
	public String getAllusers() {
		return allusers;
	}
	public void setAllusers(String allusers) {
		this.allusers = allusers;
	}
	/**
	 * The String parameters are positional and must follow this order, username first and allusers
	 * last; a swapped pair such as carlevel and richlevel still compiles.
	 */
	public SomeoneEnter(String username, String room_num, String richlevel,
			String carlevel, String manager_level, String vip_type,
			String clienttype, String allusers) {
		super();
		this.username = username;
		this.room_num = room_num;
		this.richlevel = richlevel;
		this.carlevel = carlevel;
		this.manager_level = manager_level;
		this.vip_type = vip_type;
		this.clienttype = clienttype;
		this.allusers = allusers;
	}
	

	
}
