/*
 * Records one gift-sending event as seven strings: the count and the gift id, plus the sender's
 * name, the time and the levels. The one constructor sets every field and setters can replace any
 * of them. There is no toString, equals or hashCode, so instances compare by identity.
 */
package cn.alriria.livetv.bean.play;

public class SendGift {
	private String giftcount;// 礼物数量
	private String giftid;// 礼物id
	private String date;
	private String fromUser;
	private String manager_level;
	private String vip_type;// 用户等级
	private String richlevel;// 财富等级

	/**
	 * The count comes before the id here; both are String, so swapping them compiles and silently
	 * stores the id as the count.
	 */
	public SendGift(String giftcount, String giftid, String date,
			String fromUser, String manager_level, String vip_type,
			String richlevel) {
		super();
		this.giftcount = giftcount;
		this.giftid = giftid;
		this.date = date;
		this.fromUser = fromUser;
		this.manager_level = manager_level;
		this.vip_type = vip_type;
		this.richlevel = richlevel;
	}

	public String getRichlevel() {
		return richlevel;
	}

	public void setRichlevel(String richlevel) {
		this.richlevel = richlevel;
	}

	public String getGiftcount() {
		return giftcount;
	}

	public void setGiftcount(String giftcount) {
		this.giftcount = giftcount;
	}

	public String getGiftid() {
		return giftid;
	}

	public void setGiftid(String giftid) {
		this.giftid = giftid;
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

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

}
