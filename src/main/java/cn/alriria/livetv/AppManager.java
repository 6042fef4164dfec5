/*
 * Lazily creates one shared AppManager on the first getInstance call and returns that same object
 * on every later call.
 */
package cn.alriria.livetv;

import android.content.Context;

public class AppManager {

	private static AppManager instance;

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}


	public static void init(Context context) {

	}

	public void refresh() {
	}
}
