/*
 * Carries one chat or room event as a mutable record: the sender, the text, the room and the
 * levels as strings, optional gift details, and int and boolean flags. It is either built empty
 * and filled by setters, or built from the seven core text fields, which leaves the gift fields
 * null and the flags at their defaults.
 */
package cn.alriria.livetv.bean.play;

public class Msg {
	private String date;// 时间
	private String fromUser;// 是哪一个用户(用户的名称)
	private String manager_level;// 管理员等级
	private String msg;// 内容
	private String room_num;// 房间号
	private String vip_type;// 用户等级
	private String richlevel;// 财富等级

	// GiftMsg
	private String giftId;
	private String giftCount;
	private String giftName;
	private String giftPic;
	/**
	 * Defaults to -1, while the other int fields default to 0, so -1 marks a message whose jiabin
	 * was never set.
	 */
	private int jiabin = -1;
	
	/**
	 * type, type_enter and isHosterWealth are plain ints with no named constants or range checks
	 * here, so the object keeps any value a setter receives.
	 */
	private int type = 0;// 消息类型
	private int type_enter = 0;// 进场用户身份类型
	private int isHosterWealth = 0;// 布告类型
	private boolean isWelcomeBar = false;// 是否在播放进场布告
	private boolean noTime = false;// 时间是否显示
	/**
	 * Defaults to false like the other flags, and only setDaobo changes it.
	 */
	private boolean daobo=false;

	public boolean isDaobo() {
		return daobo;
	}

	public void setDaobo(boolean daobo) {
		this.daobo = daobo;
	}

	/**
	 * The field itself is named isWelcomeBar, so the accessors are isWelcomeBar and setWelcomeBar
	 * and the bean property is welcomeBar.
	 */
	public boolean isWelcomeBar() {
		return isWelcomeBar;
	}

	public void setWelcomeBar(boolean isWelcomeBar) {
		this.isWelcomeBar = isWelcomeBar;
	}

	public boolean isNoTime() {
		return noTime;
	}

	public void setNoTime(boolean noTime) {
		this.noTime = noTime;
	}

	/**
	 * Leaves every String null, jiabin at -1 and the other flags at their defaults until setters
	 * run.
	 */
	public Msg() {
		super();
	}

	public int getIsHosterWealth() {
		return isHosterWealth;
	}

	public void setIsHosterWealth(int isHosterWealth) {
		this.isHosterWealth = isHosterWealth;
	}

	public int getJiabin() {
		return jiabin;
	}

	public void setJiabin(int jiabin) {
		this.jiabin = jiabin;
	}

	public String getGiftPic() {
		return giftPic;
	}

	public void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public int getType_enter() {
		return type_enter;
	}

	public void setType_enter(int type_enter) {
		this.type_enter = type_enter;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getManager_level() {
		return manager_level;
	}

	public void setManager_level(String manager_level) {
		this.manager_level = manager_level;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getRichlevel() {
		return richlevel;
	}

	public void setRichlevel(String richlevel) {
		this.richlevel = richlevel;
	}

	/**
	 * Arguments go in this order, date first and richlevel last; all are String, so a swapped pair
	 * still compiles.
	 */
	public Msg(String date, String fromUser, String manager_level, String msg,
			String room_num, String vip_type, String richlevel) {
		super();
		this.date = date;
		this.fromUser = fromUser;
		this.manager_level = manager_level;
		this.msg = msg;
		this.room_num = room_num;
		this.vip_type = vip_type;
		this.richlevel = richlevel;
	}

	@Override
	public String toString() {
		// A message built by the seven-argument constructor prints giftId=null, jiabin=-1, type=0
		// and noTime=false, since unset strings concatenate as null.
		return "Msg [date=" + date + ", fromUser=" + fromUser
				+ ", manager_level=" + manager_level + ", msg=" + msg
				+ ", room_num=" + room_num + ", vip_type=" + vip_type
				+ ", richlevel=" + richlevel + ", giftId=" + giftId
				+ ", giftCount=" + giftCount + ", giftName=" + giftName
				+ ", giftPic=" + giftPic + ", jiabin=" + jiabin + ", type="
				+ type + ", type_enter=" + type_enter + ", isHosterWealth="
				+ isHosterWealth + ", isWelcomeBar=" + isWelcomeBar
				+ ", noTime=" + noTime + ", daobo=" + daobo + "]";
	}
}
