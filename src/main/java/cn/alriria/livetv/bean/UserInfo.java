/*
 * Holds the values of one user record as a plain bean that Gson fills in UserFragment.loadUserInfo
 * and that refreshUserInfo reads back. No constructor is declared, so the implicit no-arg one
 * leaves every String null, isSuperVip 0 and redgiftCash 0.0 until a setter or Gson writes them.
 * Nothing is validated or converted: each String field keeps whatever text the JSON held.
 */
package cn.alriria.livetv.bean;

public class UserInfo {
    /**
     * Field names double as JSON keys. UserFragment parses with a default new Gson(), which
     * matches keys to field names exactly, so renaming a field stops it being filled.
     */
    private String uname;
    private String uemail;
    private String usname;
    private String uhimgb;
    private String uhimg;
    private String urtitle;
    private String urlogo;
    private String rvnum;
    private String uhlevel;
    private String roomid;
    private String userfrom;
    private String follownum;
    private String mobile;
    private String bomoney;
    private String bobeans;
    private String roomNotice;
    private String roomIsLive;
    private String urlevel;
    /**
     * A double, so a missing key leaves 0.0, and fractional values are kept as numbers rather than
     * text.
     */
    private double redgiftCash;
    private String wxOpenid;
    private String richexp;
    /**
     * refreshUserInfo treats exactly 0 as one case and every other value, negatives included, as
     * the other, in which case it shows deadLineInfo.
     */
    private int isSuperVip;
    /**
     * Shown as given by refreshUserInfo when isSuperVip is non-zero; no formatting is applied.
     */
    private String deadLineInfo;

    /**
     * Plain accessors with no checks; setters accept null.
     */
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

    public String getUsname() {
        return usname;
    }

    public void setUsname(String usname) {
        this.usname = usname;
    }

    public String getUhimgb() {
        return uhimgb;
    }

    public void setUhimgb(String uhimgb) {
        this.uhimgb = uhimgb;
    }

    public String getUhimg() {
        return uhimg;
    }

    public void setUhimg(String uhimg) {
        this.uhimg = uhimg;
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

    public String getRvnum() {
        return rvnum;
    }

    public void setRvnum(String rvnum) {
        this.rvnum = rvnum;
    }

    public String getUhlevel() {
        return uhlevel;
    }

    public void setUhlevel(String uhlevel) {
        this.uhlevel = uhlevel;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserfrom() {
        return userfrom;
    }

    public void setUserfrom(String userfrom) {
        this.userfrom = userfrom;
    }

    public String getFollownum() {
        return follownum;
    }

    public void setFollownum(String follownum) {
        this.follownum = follownum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBomoney() {
        return bomoney;
    }

    public void setBomoney(String bomoney) {
        this.bomoney = bomoney;
    }

    public String getBobeans() {
        return bobeans;
    }

    public void setBobeans(String bobeans) {
        this.bobeans = bobeans;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public String getRoomIsLive() {
        return roomIsLive;
    }

    public void setRoomIsLive(String roomIsLive) {
        this.roomIsLive = roomIsLive;
    }

    public String getUrlevel() {
        return urlevel;
    }

    public void setUrlevel(String urlevel) {
        this.urlevel = urlevel;
    }

    public double getRedgiftCash() {
        return redgiftCash;
    }

    public void setRedgiftCash(double redgiftCash) {
        this.redgiftCash = redgiftCash;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getRichexp() {
        return richexp;
    }

    public void setRichexp(String richexp) {
        this.richexp = richexp;
    }

    /**
     * Concatenates fields in declaration order and prints null for unset Strings. isSuperVip and
     * deadLineInfo do not appear, so any field that should show up here must be added by hand.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uname='" + uname + '\'' +
                ", uemail='" + uemail + '\'' +
                ", usname='" + usname + '\'' +
                ", uhimgb='" + uhimgb + '\'' +
                ", uhimg='" + uhimg + '\'' +
                ", urtitle='" + urtitle + '\'' +
                ", urlogo='" + urlogo + '\'' +
                ", rvnum='" + rvnum + '\'' +
                ", uhlevel='" + uhlevel + '\'' +
                ", roomid='" + roomid + '\'' +
                ", userfrom='" + userfrom + '\'' +
                ", follownum='" + follownum + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bomoney='" + bomoney + '\'' +
                ", bobeans='" + bobeans + '\'' +
                ", roomNotice='" + roomNotice + '\'' +
                ", roomIsLive='" + roomIsLive + '\'' +
                ", urlevel='" + urlevel + '\'' +
                ", redgiftCash=" + redgiftCash +
                ", wxOpenid='" + wxOpenid + '\'' +
                ", richexp='" + richexp + '\'' +
                '}';
    }

    /**
     * refreshUserInfo reads this to choose between the two label sets.
     */
    public int getIsSuperVip() {
        return isSuperVip;
    }

    public void setIsSuperVip(int isSuperVip) {
        this.isSuperVip = isSuperVip;
    }

    /**
     * Read only when isSuperVip is non-zero, so a null here alongside a zero flag is never shown.
     */
    public String getDeadLineInfo() {
        return deadLineInfo;
    }

    public void setDeadLineInfo(String deadLineInfo) {
        this.deadLineInfo = deadLineInfo;
    }
}
