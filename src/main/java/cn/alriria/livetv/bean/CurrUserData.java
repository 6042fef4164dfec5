/*
 * Holds two String values, bomoney and bobeans, which the only constructor requires and each
 * setter can replace on its own; nothing is parsed or checked.
 */
package cn.alriria.livetv.bean;

public class CurrUserData {

	private String bomoney;
	private String bobeans;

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

	public CurrUserData(String bomoney, String bobeans) {
		this.bomoney = bomoney;
		this.bobeans = bobeans;
	}
}
