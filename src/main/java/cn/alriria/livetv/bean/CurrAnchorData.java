/*
 * Holds a flat record of room, profile and stream values, almost all as Strings, with one getter
 * and setter per field. The single 21-argument constructor fills only the profile and connection
 * fields. The eleven HLS/RTMP stream fields stay null, and the canWatch and isVip ints stay 0,
 * until their setters are called, so a caller that needs stream sources must set them after
 * construction. No method validates, parses or copies anything. Because no no-arg constructor is
 * declared, new CurrAnchorData() does not compile.
 */
package cn.alriria.livetv.bean;

public class CurrAnchorData{

	/**
	 * Set by the constructor. All are Strings, so callers must parse any numeric or yes/no meaning
	 * themselves.
	 */
	private String roomIsLive;
	private String uname;
	private String uemail;
	private String uhimg;
	private String rvnum;
	private String uhlevel;
	private String roomid;
	private String userfrom;
	private String usname;
	private String follownum;
	private String mobile;
	private String roomNotice;

	/**
	 * None of these eleven fields is a constructor parameter, so they stay null until set. HLS and
	 * RTMP each have a poll URL and four sources with matching suffixes (default, formal, high,
	 * sound), so the two groups line up name for name.
	 */
	private String our_stream_name;
	private String hls_poll_url;
	private String rtmp_poll_url;
	private String hls_default_source;
	private String hls_formal_source;
	private String hls_high_source;
	private String hls_sound_source;
	private String rtmp_default_source;
	private String rtmp_formal_source;
	private String rtmp_high_source;
	private String rtmp_sound_source;

	/**
	 * Also set by the constructor. socketUrl, rtmpPullUrl, uid and uidEncode come last in its
	 * parameter list.
	 */
	private String intro;
	private String urtitle;
	private String urlogo;
	private String urnum;
	private String uhimgb;
	private String socketUrl;
	private String rtmpPullUrl;
	private String uid;
	private String uidEncode;
	/**
	 * Primitive ints that only the setters change, so an object built by the constructor reports 0
	 * for both.
	 */
	private int canWatch;
	private int isVip;

	/**
	 * Accessors store and return the reference as given, with no null check, so a setter can put
	 * null back into a field the constructor filled.
	 */
	public String getUidEncode() {
		return uidEncode;
	}

	public void setUidEncode(String uidEncode) {
		this.uidEncode = uidEncode;
	}

	public int getCanWatch() {
		return canWatch;
	}

	public void setCanWatch(int canWatch) {
		this.canWatch = canWatch;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	public String getRtmpPullUrl() {
		return rtmpPullUrl;
	}

	public void setRtmpPullUrl(String rtmpPullUrl) {
		this.rtmpPullUrl = rtmpPullUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSocketUrl() {
		return socketUrl;
	}

	public void setSocketUrl(String socketUrl) {
		this.socketUrl = socketUrl;
	}

	public String getRoomIsLive() {
		return roomIsLive;
	}

	public void setRoomIsLive(String roomIsLive) {
		this.roomIsLive = roomIsLive;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUemail() {
		return uemail;
	}

	public void setUemail(String uemail) {
		this.uemail = uemail;
	}

	public String getFollownum() {
		return follownum;
	}

	public void setFollownum(String follownum) {
		this.follownum = follownum;
	}

	public String getUhlevel() {
		return uhlevel;
	}

	public void setUhlevel(String uhlevel) {
		this.uhlevel = uhlevel;
	}

	public String getRvnum() {
		return rvnum;
	}

	public void setRvnum(String rvnum) {
		this.rvnum = rvnum;
	}

	public String getUserfrom() {
		return userfrom;
	}

	public void setUserfrom(String userfrom) {
		this.userfrom = userfrom;
	}

	public String getUhimg() {
		return uhimg;
	}

	public void setUhimg(String uhimg) {
		this.uhimg = uhimg;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getUsname() {
		return usname;
	}

	public void setUsname(String usname) {
		this.usname = usname;
	}

	public String getRoomNotice() {
		return roomNotice;
	}

	public void setRoomNotice(String roomNotice) {
		this.roomNotice = roomNotice;
	}

	public String getUrtitle() {
		return urtitle;
	}

	public void setUrtitle(String urtitle) {
		this.urtitle = urtitle;
	}

	public String getUrlogo() {
		return urlogo;
	}

	public void setUrlogo(String urlogo) {
		this.urlogo = urlogo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUrnum() {
		return urnum;
	}

	public void setUrnum(String urnum) {
		this.urnum = urnum;
	}

	public String getUhimgb() {
		return uhimgb;
	}

	public void setUhimgb(String uhimgb) {
		this.uhimgb = uhimgb;
	}

	/**
	 * Accessors for the underscore-named fields keep the underscores, e.g. getHls_poll_url for
	 * hls_poll_url.
	 */
	public String getOur_stream_name() {
		return our_stream_name;
	}

	public void setOur_stream_name(String our_stream_name) {
		this.our_stream_name = our_stream_name;
	}

	public String getHls_default_source() {
		return hls_default_source;
	}

	public void setHls_default_source(String hls_default_source) {
		this.hls_default_source = hls_default_source;
	}

	public String getHls_formal_source() {
		return hls_formal_source;
	}

	public void setHls_formal_source(String hls_formal_source) {
		this.hls_formal_source = hls_formal_source;
	}

	public String getHls_high_source() {
		return hls_high_source;
	}

	public void setHls_high_source(String hls_high_source) {
		this.hls_high_source = hls_high_source;
	}

	public String getHls_sound_source() {
		return hls_sound_source;
	}

	public void setHls_sound_source(String hls_sound_source) {
		this.hls_sound_source = hls_sound_source;
	}

	public String getRtmp_default_source() {
		return rtmp_default_source;
	}

	public void setRtmp_default_source(String rtmp_default_source) {
		this.rtmp_default_source = rtmp_default_source;
	}

	public String getRtmp_formal_source() {
		return rtmp_formal_source;
	}

	public void setRtmp_formal_source(String rtmp_formal_source) {
		this.rtmp_formal_source = rtmp_formal_source;
	}

	public String getRtmp_high_source() {
		return rtmp_high_source;
	}

	public void setRtmp_high_source(String rtmp_high_source) {
		this.rtmp_high_source = rtmp_high_source;
	}

	public String getRtmp_sound_source() {
		return rtmp_sound_source;
	}

	public void setRtmp_sound_source(String rtmp_sound_source) {
		this.rtmp_sound_source = rtmp_sound_source;
	}

	public String getHls_poll_url() {
		return hls_poll_url;
	}

	public void setHls_poll_url(String hls_poll_url) {
		this.hls_poll_url = hls_poll_url;
	}

	public String getRtmp_poll_url() {
		return rtmp_poll_url;
	}

	public void setRtmp_poll_url(String rtmp_poll_url) {
		this.rtmp_poll_url = rtmp_poll_url;
	}
	/**
	 * Parameters follow a different order from the field declarations: follownum is the fourth
	 * argument though declared tenth, and intro is ninth. Every parameter is a String, so swapped
	 * arguments still compile but land in the wrong fields; callers must match this exact order.
	 */
	public CurrAnchorData(String roomIsLive, String uname, String uemail, String follownum, String uhlevel, String rvnum, String userfrom, String uhimg, String intro, String roomid, String usname, String roomNotice, String urtitle, String urlogo, String mobile, String urnum, String uhimgb, String socketUrl, String rtmpPullUrl,String uid,String uidEncode) {
		this.roomIsLive = roomIsLive;
		this.uname = uname;
		this.uemail = uemail;
		this.follownum = follownum;
		this.uhlevel = uhlevel;
		this.rvnum = rvnum;
		this.userfrom = userfrom;
		this.uhimg = uhimg;
		this.intro = intro;
		this.roomid = roomid;
		this.usname = usname;
		this.roomNotice = roomNotice;
		this.urtitle = urtitle;
		this.urlogo = urlogo;
		this.mobile = mobile;
		this.urnum = urnum;
		this.uhimgb = uhimgb;
		this.socketUrl = socketUrl;
		this.rtmpPullUrl = rtmpPullUrl;
		this.uid=uid;
		this.uidEncode = uidEncode;
	}
}
