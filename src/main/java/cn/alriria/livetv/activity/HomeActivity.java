/*
 * Runs the main screen: a menu row of four tab buttons above a container that holds one fragment
 * per tab, with one fragment shown at a time through hide/show transactions. Clicks on the
 * buttons, and focus moves between them, go into switchTab. switchTab keeps currentTag, the
 * buttons' selected state and the visible fragment in step. currentTag is saved with the instance
 * state and read back in onCreate. Focus that enters the menu from outside is sent to the current
 * tab's button, using firstFocus and a delayed runnable. BACK is first offered to the visible
 * fragment, and a server version check may show an update dialog that starts a download service.
 */
package cn.alriria.livetv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.alriria.livetv.AppManager;
import cn.alriria.livetv.R;
import cn.alriria.livetv.bean.VersionInfoBean;
import cn.alriria.livetv.fragment.BaseFragment;
import cn.alriria.livetv.fragment.CompetitionContainerFragment;
import cn.alriria.livetv.fragment.FollowedRoomsFragment;
import cn.alriria.livetv.fragment.HomeFragment;
import cn.alriria.livetv.fragment.UserFragment;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.util.ExitHelper;
import cn.alriria.livetv.util.Logger;
import cn.alriria.livetv.view.dialog.BaseDialog;
import cn.alriria.livetv.view.dialog.OnDialogClickListener;
import cn.alriria.livetv.view.dialog.Position;
import cn.alriria.livetv.view.dialog.UpdateDialog;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
    private static final String KEY_TAG = "tag";
    /**
     * Each tag names a tab in three places: as the fragment manager tag, as the button's view tag
     * read back in the listeners, and as the value saved under KEY_TAG.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_COMP = "comp";
    private static final String TAG_ATTE = "atte";
    private static final String TAG_USER = "user";

    private Button homeButton;
    private Button compButton;
    private Button attentionButton;
    private Button mineButton;
    private LinearLayout menuLayout;
    /**
     * Tag of the tab whose fragment is shown. A tag equal to it makes switchTab return at once.
     */
    private String currentTag;
    /**
     * Set from the version response and read later by the update dialog's download click for the
     * version name and URLs.
     */
    private VersionInfoBean versionInfo;

    // 菜单栏内没有焦点时为 true, 焦点再次进入菜单时恢复到当前 tab 按钮
    private boolean firstFocus = true;
    /**
     * Posted 100 ms after a menu button loses focus. If nothing inside the menu holds focus by
     * then, firstFocus becomes true so the next entry is redirected. If focus only moved to a
     * sibling button, that button's gain has already cancelled this runnable.
     */
    private Runnable clearFocusRunnable = new Runnable() {
        @Override
        public void run() {
            View focusView = menuLayout.findFocus();
            firstFocus = focusView == null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        menuLayout = findViewById(R.id.ll_menu);

        // Each button's tag is one of the TAG constants, so a click selects that button's tab.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                switchTab(tag);
            }
        };

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus events during teardown are ignored, so no tab switch or delayed check is
                // scheduled on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // A move from one button to the next fires a loss and then a gain. Cancelling here
                // lets the gain undo the check that the loss just posted.
                handler.removeCallbacks(clearFocusRunnable);
                if (hasFocus) {
                    // Focus arriving from outside the menu may land on any button. It is moved to
                    // the current tab's button instead of switching tabs. The inner requestFocus
                    // re-enters this listener while firstFocus is still true, and only asks the
                    // already focused button for focus again.
                    if (firstFocus) {
                        if (TAG_HOME.equals(currentTag)) {
                            homeButton.requestFocus();
                        } else if (TAG_COMP.equals(currentTag)) {
                            compButton.requestFocus();
                        } else if (TAG_ATTE.equals(currentTag)) {
                            attentionButton.requestFocus();
                        } else if (TAG_USER.equals(currentTag)) {
                            mineButton.requestFocus();
                        }
                    } else {
                        // Inside the menu, moving focus onto a button switches to its tab, so
                        // D-pad movement alone changes tabs.
                        String tag = (String) v.getTag();
                        switchTab(tag);
                    }
                    firstFocus = false;
                } else {
                    // The delay gives a following gain on a sibling button time to cancel the
                    // check.
                    handler.postDelayed(clearFocusRunnable, 100);
                }

            }
        };

        //UI
        homeButton = findViewById(R.id.button1);
        // Icon height is the label's ascent, negated because font ascent is negative, so the icon
        // matches the text height above the baseline.
        int height = (int) -homeButton.getPaint().getFontMetrics().ascent;
        Drawable img = getResources().getDrawable(R.drawable.home_menu_home_selector);
        // Width-to-height ratio of the icon. For example, a 60x40 drawable gives 1.5, so with a 30
        // px ascent its bounds become 45x30.
        float width = img.getIntrinsicWidth() * 1f / img.getIntrinsicHeight();
        img.setBounds(0, 0, (int) (width * height), height);
        homeButton.setCompoundDrawables(img, null, null, null);
        homeButton.setTag(TAG_HOME);
        homeButton.setOnClickListener(listener);
        homeButton.setOnFocusChangeListener(focusChangeListener);

        compButton = findViewById(R.id.button2);
        Drawable img2 = getResources().getDrawable(R.drawable.home_menu_competition_selector);
        // Same aspect-preserving scaling as the home icon.
        img2.setBounds(0, 0, (int) (1f * img2.getIntrinsicWidth() / img2.getIntrinsicHeight() * height), height);
        compButton.setCompoundDrawables(img2, null, null, null);
        compButton.setTag(TAG_COMP);
        compButton.setOnClickListener(listener);
        compButton.setOnFocusChangeListener(focusChangeListener);

        attentionButton = findViewById(R.id.button3);
        Drawable img3 = getResources().getDrawable(R.drawable.home_menu_attention_selector);
        img3.setBounds(0, 0, (int) (1f * img3.getIntrinsicWidth() / img3.getIntrinsicHeight() * height), height);
        attentionButton.setCompoundDrawables(img3, null, null, null);
        attentionButton.setTag(TAG_ATTE);
        attentionButton.setOnClickListener(listener);
        attentionButton.setOnFocusChangeListener(focusChangeListener);

        mineButton = findViewById(R.id.button4);
        Drawable img4 = getResources().getDrawable(R.drawable.home_menu_mine_selector);
        img4.setBounds(0, 0, (int) (1f * img4.getIntrinsicWidth() / img4.getIntrinsicHeight() * height), height);
        mineButton.setCompoundDrawables(img4, null, null, null);
        mineButton.setTag(TAG_USER);
        mineButton.setOnClickListener(listener);
        mineButton.setOnFocusChangeListener(focusChangeListener);

        // Home is the default unless the saved state holds a tag.
        String pageTag = TAG_HOME;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TAG)) {
            pageTag = savedInstanceState.getString(KEY_TAG);
        }

        // The fragment manager restores the tabs' fragments with the activity, so they are added
        // only on a first start.
        if (savedInstanceState == null) {
            initFragments();
        } else {
            // Only currentTag is reset here, from the saved tag.
            currentTag = pageTag;
        }
        // Runs on both paths, so the highlighted button matches the restored or default tab.
        updateMenuSelection(pageTag);

        // firstFocus is still true here, so the focus listener moves this focus to the current
        // tab's button when a restored tab is not home.
        homeButton.requestFocus();

        if (!"atai".equals("seca")) {
            checkNewVersion();
        } else {
            AppManager.getInstance().refresh();
        }
    }

    /**
     * Adds all four fragments in one transaction with only home visible. Later switches then only
     * toggle visibility, and each fragment keeps its own state. commitAllowingStateLoss commits
     * without throwing even if the state has already been saved.
     */
    private void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        CompetitionContainerFragment compFragment = new CompetitionContainerFragment();
        FollowedRoomsFragment attentionFragment = new FollowedRoomsFragment();
        UserFragment userFragment = new UserFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, homeFragment, TAG_HOME);
        ft.add(R.id.container, compFragment, TAG_COMP);
        ft.add(R.id.container, attentionFragment, TAG_ATTE);
        ft.add(R.id.container, userFragment, TAG_USER);
        ft.show(homeFragment).hide(compFragment).hide(attentionFragment).hide(userFragment);
        ft.commitAllowingStateLoss();

        currentTag = TAG_HOME;
    }

    /**
     * Clears all four buttons, then selects the one whose tag matches. At most one button ends up
     * selected, and none for an unknown tag.
     */
    private void updateMenuSelection(String tag) {
        homeButton.setSelected(false);
        compButton.setSelected(false);
        attentionButton.setSelected(false);
        mineButton.setSelected(false);
        if (TAG_HOME.equals(tag)) {
            homeButton.setSelected(true);
        } else if (TAG_COMP.equals(tag)) {
            compButton.setSelected(true);
        } else if (TAG_ATTE.equals(tag)) {
            attentionButton.setSelected(true);
        } else if (TAG_USER.equals(tag)) {
            mineButton.setSelected(true);
        }
    }

    /**
     * Maps a 1-based index to a tab: 1 is home, 2 competition, 3 attention and 4 user. Any other
     * index leaves tag null, which switchTab ignores.
     */
    public void selectTabByIndex(int index) {
        String tag = null;
        switch (index) {
            case 1:
                tag = TAG_HOME;
                break;
            case 2:
                tag = TAG_COMP;
                break;
            case 3:
                tag = TAG_ATTE;
                break;
            case 4:
                tag = TAG_USER;
                break;
        }
        switchTab(tag);
    }

    /**
     * Highlights the new button, then looks up both fragments by tag. If a fragment for the target
     * exists or was created, it updates currentTag and hides the previous fragment while showing
     * the new one in one transaction.
     */
    public void switchTab(String tag) {
        if (tag == null) {
            return;
        }
        // Stops a focus move onto the current tab's button from committing a transaction that
        // changes nothing.
        if (tag.equals(currentTag)) {
            return;
        }
        updateMenuSelection(tag);
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(currentTag);
        Fragment curr = fm.findFragmentByTag(tag);
        if (curr == null) {
            if (TAG_HOME.equals(tag)) {
                curr = new HomeFragment();
            } else if (TAG_COMP.equals(tag)) {
                curr = new CompetitionContainerFragment();
            } else if (TAG_ATTE.equals(tag)) {
                curr = new FollowedRoomsFragment();
            } else if (TAG_USER.equals(tag)) {
                curr = new UserFragment();
            }
        }

        if (curr != null) {
            currentTag = tag;
            fm.beginTransaction().hide(prev).show(curr).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back under KEY_TAG to restore the selected tab.
        outState.putString(KEY_TAG, currentTag);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Only the key-down of BACK is offered to the visible tab fragment. If the fragment pops
        // its own back stack, the event is consumed here and the activity's default BACK handling
        // does not run.
        if (ev.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
            // The cast requires the fragment stored under currentTag to be a BaseFragment.
            BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
            if (f != null) {
                if (f.popBackStackIfPossible()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(ev);
    }

    /**
     * 检查新版本, 有更新时弹出升级对话框
     **/
    public void checkNewVersion() {
        String url = "coolyou".equals("seca") ? "http://rest.livetv.example/version/get-android-tv-version"
                : "http://rest.livetv.example/version/get-android-tv-china-version";
        // Only onSuccess is overridden. A malformed body ends in the JSONException catch, with no
        // dialog shown.
        HttpUtil.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Logger.logInfo(response.toString());
                try {
                    // Only a body status of 200 is handled. Its data object holds version, content
                    // (lines separated by '|') and isforce.
                    if (response.getInt("status") == 200) {
                        JSONObject dataObj = response.getJSONObject("data");
                        String version = dataObj.getString("version");
                        String contents = dataObj.getString("content");
                        String forceUpdate = dataObj.getString("isforce");
                        String[] array;
                        // The content is split on a literal pipe, because '|' is escaped for the
                        // regex. For example, "fix a|fix b" becomes two dialog lines.
                        versionInfo = new VersionInfoBean(version, contents.split("\\|"), "");
                        if (TextUtils.isEmpty(version)) {
                            return;
                        }
                        // Dots are removed so the version name can be compared as an integer with
                        // the installed versionCode. For example, "1.2.3" becomes 123. A remainder
                        // that is still not numeric makes Integer.valueOf throw
                        // NumberFormatException.
                        if (version.contains(".")) {
                            version = version.replace(".", "");
                        }
                        // The dialog appears only when the server number is strictly greater than
                        // the installed code.
                        if (getVersionCode() < Integer.valueOf(version)) {
                            array = versionInfo.getContent();
                            List<String> list = new ArrayList<>();
                            for (String content : array) {
                                list.add(content);
                            }
                            // The dialog is forced only when isforce is exactly the string "1".
                            // The version name shown is the raw server value, dots included.
                            UpdateDialog updateDialog = (UpdateDialog) new UpdateDialog.UpdateBuilder(HomeActivity.this)
                                    .setVersionName(versionInfo.getVersionNum())
                                    .setItems(list)
                                    .setListener(new OnDialogClickListener() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            // The download click passes an APK file name and a
                                            // download URL, both built from the server version
                                            // string, to APKDownloadService as extras, then closes
                                            // the dialog.
                                            Intent intent = new Intent(HomeActivity.this, APKDownloadService.class);
                                            Bundle bundle = new Bundle();
                                            String apkName = "coolyou".equals("seca") ? "liveapp-v" + versionInfo.getVersionNum() + ".apk" :
                                                    "secalive-v" + versionInfo.getVersionNum() + ".apk";
                                            String downloadUrl = "coolyou".equals("seca") ? "http://www.livetv.example/soft/androidtv/u_bag/" + versionInfo.getVersionNum() + ".apk" :
                                                    "http://file.livetv.example/download/android/android_tv/" + versionInfo.getVersionNum() + ".apk";
                                            bundle.putString("apkName", apkName);
                                            bundle.putString("downloadUrl", downloadUrl);
                                            intent.putExtras(bundle);
                                            startService(intent);
                                            dialog.dismiss();
                                        }
                                    }).setForceUpdate("1".equals(forceUpdate))
                                    .setPosition(Position.CENTER)
                                    .create();

                            updateDialog.show();
                            // When the dialog closes, focus returns to the home menu button so the
                            // D-pad has a target again.
                            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (homeButton != null) {
                                        homeButton.requestFocus();
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the installed package's versionCode, or 0 if its package info is not found. A 0
     * makes any positive server version count as newer.
     */
    public int getVersionCode() {
        PackageManager pm = getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A BACK whose key-down popped a tab's back stack is not tracked, so it does not count
        // toward leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()) {
            // When ExitHelper.exitApp returns true, LiveApp.exitApp(null) finishes the activity
            // stack and ends the process. A tracked BACK is consumed either way.
            if(ExitHelper.exitApp(this)){
                LiveApp.getInstance().exitApp(null);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
