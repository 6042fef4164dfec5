/*
 * Holds one gift record as eight strings that the single constructor sets and that paired
 * accessors read or replace, with toString printing every field. Nothing is validated or
 * converted, so price and insert time stay text and null arguments are stored as given.
 */
package cn.alriria.livetv.bean.play;

public class Getgift_list {
	private String gid;// gift_id
	private String gname;// gift_name
	private String gtype;// gift_type
	private String gpic;// gift_pic
	private String gpro;// gift_process
	private String gprice;// gift_price
	private String gdesc;// gift_desc
	private String itime;// inserttime

	/**
	 * All eight parameters are String, so swapped arguments still compile; pass them in field
	 * order, gid first and itime last.
	 */
	public Getgift_list(String gid, String gname, String gtype, String gpic,
			String gpro, String gprice, String gdesc, String itime) {
		super();
		this.gid = gid;
		this.gname = gname;
		this.gtype = gtype;
		this.gpic = gpic;
		this.gpro = gpro;
		this.gprice = gprice;
		this.gdesc = gdesc;
		this.itime = itime;
	}

	/**
	 * Accessors use the long names while the fields use short ones, so bean-style tools see
	 * properties such as gift_id and gift_price rather than gid and gprice.
	 */
	public String getGift_id() {
		return gid;
	}

	public void setGift_id(String gid) {
		this.gid = gid;
	}

	public String getGift_name() {
		return gname;
	}

	public void setGift_name(String gname) {
		this.gname = gname;
	}

	public String getGift_type() {
		return gtype;
	}

	public void setGift_type(String gtype) {
		this.gtype = gtype;
	}

	public String getGift_pic() {
		return gpic;
	}

	public void setGift_pic(String gpic) {
		this.gpic = gpic;
	}

	public String getGift_process() {
		return gpro;
	}

	public void setGift_process(String gpro) {
		this.gpro = gpro;
	}

	public String getGift_price() {
		return gprice;
	}

	public void setGift_price(String gprice) {
		this.gprice = gprice;
	}

	public String getGift_desc() {
		return gdesc;
	}

	public void setGift_desc(String gdesc) {
		this.gdesc = gdesc;
	}

	public String getInserttime() {
		return itime;
	}

	public void setInserttime(String itime) {
		this.itime = itime;
	}

	@Override
	public String toString() {
		// Concatenation prints a null field as the text null, e.g. gift_price=null.
		return "Getgift_list [gift_id=" + gid + ", gift_name=" + gname
				+ ", gift_type=" + gtype + ", gift_pic=" + gpic
				+ ", gift_process=" + gpro + ", gift_price=" + gprice
				+ ", gift_desc=" + gdesc + ", inserttime=" + itime + "]";
	}

}
