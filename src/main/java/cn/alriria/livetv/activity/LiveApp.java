/*
 * Application object shared by the whole process. In onCreate it initializes preferences, connects
 * a SocketManager, sets up analytics, crash handling and AppManager, and fetches user info when a
 * stored token exists. It keeps the session state that screens share: a cached token backed by
 * AccountStore, the user info, the current activity and two listener lists. setUserInfo and
 * notifyLoginFinished call the registered listeners, and the send methods post handler messages to
 * the current activity. getInstance returns null until onCreate has run.
 */
package cn.alriria.livetv.activity;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.alriria.livetv.AppManager;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.bean.UserInfo;
import cn.alriria.livetv.storage.SocketManager;
import cn.alriria.livetv.util.ActivityStack;
import cn.alriria.livetv.util.AnalyticsUtils;
import cn.alriria.livetv.util.CrashHandler;
import cn.alriria.livetv.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application.
 */
public class LiveApp extends Application {
    /**
     * Assigned in onCreate, so it is null before the application is created.
     */
    public static LiveApp instance;
    private static ActivityStack appManager;
    /**
     * Listeners stay here until removed. LoginActivity removes itself in onDestroy.
     */
    private List<UserInfoListener> userInfoListeners = new ArrayList<>();
    private List<LoginFinishListener> loginListeners = new ArrayList<>();
    private BaseActivity currentActivity;
    private TokenBean token;
    private SocketManager dataStore;
    private UserInfo userInfo;

    private UserInfoListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Runs before getToken below, which reads the stored token through AccountStore.
        PreferenceUtil.init(instance);

        dataStore = new SocketManager();
        dataStore.connect();

        AnalyticsUtils.initUmeng(this);

        //init crash log
        CrashHandler.getInstance().init();

        AppManager.getInstance();
        AppManager.init(this);

        // Initiate the ActivityStack instance
        appManager = ActivityStack.getInstance();

        // A stored, non-empty token causes a user-info fetch through dataStore right after it
        // connects.
        if (getToken() != null && !TextUtils.isEmpty(getToken().getToken())) {
            dataStore.fetchUserInfo(getToken().getToken());
        }
    }

    /**
     * 获取app管理类
     */
    public ActivityStack getAppManager() {
        return appManager;
    }

    /**
     * 用户信息改变时候的监听
     */
    public void addUserInfoListener(UserInfoListener listener){
        // Adding the same listener twice is ignored, so each listener is notified only once per
        // event.
        if (!userInfoListeners.contains(listener)) {
            userInfoListeners.add(listener);
        }
    }

    /**
     * 登录监听监听
     */
    public void addLoginListener(LoginFinishListener listener){
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    /**
     * 通知登录完成回调
     */
    public void notifyLoginFinished() {
        // Null entries are skipped. Listeners run on the calling thread, which is why
        // LoginActivity moves its work to the UI thread.
        if (loginListeners.size() > 0) {
            for(LoginFinishListener listener:loginListeners){
                if(listener!=null){
                    listener.onLoginFinished();
                }
            }
        }
    }

    /**
     * 设置当前Activity
     */
    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 获取当前Activity
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public interface UserInfoListener {
        void onUserLogin();
        void onUserLogout();
    }

    public interface LoginFinishListener {
        void onLoginFinished();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        dataStore.disconnect();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static LiveApp getInstance() {
        return instance;
    }

    public String getOpenId() {
        return AccountStore.getOpenId();
    }

    public void saveOpenId(String openId) {
        AccountStore.saveOpenId(openId);
    }

    /**
     * Loads the token from AccountStore on the first call, initializing preferences first if
     * needed. While the stored value is null, every call reads storage again.
     */
    public TokenBean getToken() {
        if (token == null) {
            if (PreferenceUtil.getPreferences() == null) {
                PreferenceUtil.init(instance);
            }
            token = AccountStore.getToken();
        }
        return token;
    }

    /**
     * 设置新token，并保存到本地
     */
    public void setToken(TokenBean token) {
        // Writes only on change. Two nulls, or two tokens with equal toString, leave storage
        // untouched. Otherwise the field is replaced and the new value, which may be null, is
        // passed to AccountStore.saveToken.
        if(token == null && this.token == null){
            return;
        } else if (token == null && this.token != null) {
            this.token = token;
        } else if (this.token == null && token != null) {
            this.token = token;
        } else if(!token.toString().equals(this.token.toString())){
            this.token = token;
        }else{
            return;
        }
        AccountStore.saveToken(token);
    }

    public void clearToken() {
        // Clearing the field makes the next getToken read storage, which has just been cleared
        // along with the open id.
        token = null;
        AccountStore.clearToken();
        AccountStore.clearOpenId();
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo(){
        return userInfo;
    }

    /**
     * The field is set before any listener runs, so getUserInfo inside a callback returns the new
     * value. A non-null value calls onUserLogin and null calls onUserLogout.
     */
    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
        if (userInfoListeners.size() > 0) {
            for(UserInfoListener listener:userInfoListeners){
                if(listener!=null){
                    if (userInfo != null) {
                        this.userInfo = userInfo;
                        listener.onUserLogin();
                    } else {
                        listener.onUserLogout();
                    }
                }
            }
        } else {
            this.userInfo = userInfo;
        }
    }

    /**
     * 退回到target页面,如果target为null退出应用
     *
     * @param cls 目标页面
     */
    public void exitApp(Class<?> cls) {
        // Finishes activities in the stack down to cls. With a null cls, the process is then ended
        // by System.exit(0).
        appManager.finishToActivity(cls);
        if (cls == null) {
            System.exit(0);
        }
    }

    /**
     * 给当前所在页面发送handler空消息
     */
    public void sendMainMessage() {
        // Sends message what 88 with a null object, and nothing when no activity is current.
        // sendTextMessage uses the same what with a string, and sendRefreshMessage sends an empty
        // 89.
        if (currentActivity != null)
            currentActivity.handler.sendMessage(currentActivity.handler.obtainMessage(88,
                    null));
    }

    /**
     * 给当前所在页面发送含字符串内容的handler消息
     */
    public void sendTextMessage(String content) {
        if (currentActivity != null)
            currentActivity.handler.sendMessage(currentActivity.handler.obtainMessage(88,
                    content));
    }

    /**
     * 给当前页面 将要刷新
     */
    public void sendRefreshMessage() {
        if (currentActivity != null)
            currentActivity.handler.sendEmptyMessage(89);
    }

    /**
     * 移除注册过的用户信息回调
     *
     * @param listener the given listener need to be removed.
     */
    public void removeUserInfoListener(UserInfoListener listener) {
        // Removing a listener that was never added does nothing.
        if (userInfoListeners.contains(listener)) {
            userInfoListeners.remove(listener);
        }
    }

    public void removeLoginListener(LoginFinishListener listener) {
        if (loginListeners.contains(listener)) {
            loginListeners.remove(listener);
        }

    }
}
