/*
 * Wraps one String, sk, which is set at construction and can be replaced with setSk.
 */
package cn.alriria.livetv.bean;

public class HandShake {

	private String sk;

	public HandShake(String sk) {
		this.sk = sk;
	}

	public String getSk() {
		return sk;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}
}
