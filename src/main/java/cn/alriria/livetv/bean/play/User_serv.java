/*
 * Bundles the state of the current user in one room as fifteen strings: levels, points, red-gift
 * permission and count, timestamps, live status and the room's online users. The single
 * constructor fills every field at once, and paired accessors read or replace each one. Nothing is
 * parsed, so numbers, flags and times all stay text.
 */
package cn.alriria.livetv.bean.play;

public class User_serv {
	/**
	 * Every field is a String even where its comment describes a count, a time or a yes/no state,
	 * so callers convert values themselves and must handle null or non-numeric text.
	 */
	private String room_wealth_level;// 房间富豪榜
	private String last_insert_time;// 用户上此在直播间发消息的时间
	private String manager_level;// manager_level
	private String carlevel;// 用户将座驾
	private String curr_time;// 系统当前时间
	private String richlevel;// 用户财富等级
	private String redgift_abled;// 是否允许发红包
	private String username;// 当前用户户名
	private String user_points;// 用户积分
	/**
	 * Stored as text and separate from redgift_abled; nothing here keeps the two consistent.
	 */
	private String redgift_own_num;// 带抢赠的红包数目
	private String allusers;// 房间所有在线用户
	private String vip_type;// vip_type
	/**
	 * Kept as text, so a value such as 120 must be parsed before any arithmetic, and no check ties
	 * it to vip_type.
	 */
	private String need_exp;// 用户提升到下一个VIP等级至少还需提升多少点经验
	/**
	 * Stored as text with no fixed set of values defined here.
	 */
	private String is_live;// 房间直播状态
	private String room_num;// 当前房间号
	
	
	/**
	 * Takes fifteen String parameters in a fixed order, room_wealth_level first and room_num last;
	 * because the types match, swapping neighbours such as is_live and room_num compiles and
	 * stores each in the other's field.
	 */
	public User_serv(String room_wealth_level, String last_insert_time,
			String manager_level, String carlevel, String curr_time,
			String richlevel, String redgift_abled, String username,
			String user_points, String redgift_own_num, String allusers,
			String vip_type, String need_exp, String is_live, String room_num) {
		super();
		this.room_wealth_level = room_wealth_level;
		this.last_insert_time = last_insert_time;
		this.manager_level = manager_level;
		this.carlevel = carlevel;
		this.curr_time = curr_time;
		this.richlevel = richlevel;
		this.redgift_abled = redgift_abled;
		this.username = username;
		this.user_points = user_points;
		this.redgift_own_num = redgift_own_num;
		this.allusers = allusers;
		this.vip_type = vip_type;
		this.need_exp = need_exp;
		this.is_live = is_live;
		this.room_num = room_num;
	}

	public String getCurr_time() {
		return curr_time;
	}

	public void setCurr_time(String curr_time) {
		this.curr_time = curr_time;
	}

	public String getRoom_wealth_level() {
		return room_wealth_level;
	}

	public void setRoom_wealth_level(String room_wealth_level) {
		this.room_wealth_level = room_wealth_level;
	}

	public String getLast_insert_time() {
		return last_insert_time;
	}

	public void setLast_insert_time(String last_insert_time) {
		this.last_insert_time = last_insert_time;
	}

	public String getManager_level() {
		return manager_level;
	}

	public void setManager_level(String manager_level) {
		this.manager_level = manager_level;
	}

	public String getCarlevel() {
		return carlevel;
	}

	public void setCarlevel(String carlevel) {
		this.carlevel = carlevel;
	}

	public String getRichlevel() {
		return richlevel;
	}

	public void setRichlevel(String richlevel) {
		this.richlevel = richlevel;
	}

	public String getRedgift_abled() {
		return redgift_abled;
	}

	public void setRedgift_abled(String redgift_abled) {
		this.redgift_abled = redgift_abled;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public String getRedgift_own_num() {
		return redgift_own_num;
	}

	public void setRedgift_own_num(String redgift_own_num) {
		this.redgift_own_num = redgift_own_num;
	}

	public String getAllusers() {
		return allusers;
	}

	public void setAllusers(String allusers) {
		this.allusers = allusers;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getNeed_exp() {
		return need_exp;
	}

	public void setNeed_exp(String need_exp) {
		this.need_exp = need_exp;
	}

	public String getIs_live() {
		return is_live;
	}

	public void setIs_live(String is_live) {
		this.is_live = is_live;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}
}
