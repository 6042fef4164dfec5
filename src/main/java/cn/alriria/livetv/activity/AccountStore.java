/*
 * Persists login data through SpUtil under two keys: the TokenBean as a Gson JSON string under
 * "token", and the openId as a plain string under "openid". Each key has its own save, get and
 * clear method.
 */
package cn.alriria.livetv.activity;

import android.text.TextUtils;

import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.util.SpUtil;

import com.google.gson.Gson;

/**
 * 本地存储Token信息
 */
public class AccountStore {

    /**
     * 保存Token信息
     *
     * @param tokenBean tokenBean对象
     * @return 存储成功标示
     */
    public static boolean saveToken(TokenBean tokenBean) {
        // A null bean writes nothing and returns false, so any token already stored stays in
        // place.
        if (tokenBean != null) {
            SpUtil.put("token", new Gson().toJson(tokenBean));
            return true;
        }
        return false;
    }

    /**
     * 获取Token信息
     *
     * @return TokenBean对象
     */
    public static TokenBean getToken() {
        String tokenString = SpUtil.get("token", "");
        // An absent or empty stored string yields null, which callers such as isLoggedIn checks
        // read as no saved token.
        if (!TextUtils.isEmpty(tokenString)) {
            return new Gson().fromJson(tokenString, TokenBean.class);
        }
        return null;
    }

    /**
     * 清除Token信息
     */
    public static void clearToken() {
        SpUtil.remove("token");
    }

    /**
     * 存储openId
     */
    public static boolean saveOpenId(String openId) {
        // A null openId is refused with false and leaves the stored value untouched; an empty
        // string is stored.
        if (openId != null) {
            SpUtil.put("openid", openId);
            return true;
        }
        return false;
    }

    /**
     * 获取openId
     */
    public static String getOpenId() {
        return SpUtil.get("openid", "");
    }

    /**
     * 清除OpenId信息
     */
    public static void clearOpenId() {
        SpUtil.remove("openid");
    }

}
