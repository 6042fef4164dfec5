/*
 * Loads the home page feed and shows all of its rooms in one RoomListFragment tagged "roomlist". A
 * GET request goes out when the view is created and again on each LiveApp login or logout,
 * carrying "equipment" and, while logged in, the user's token, with the host activity's loading
 * dialog shown for its duration. The rooms of every category in the reply are joined in order and
 * passed to showRoomList, which places the list in child_container.
 */
package cn.alriria.livetv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.BaseActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.bean.CategoryBean;
import cn.alriria.livetv.bean.CommonBean;
import cn.alriria.livetv.bean.HomeBean;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.util.DisplayUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment showing the rooms of all home page categories
 */
public class HomeFragment extends BaseFragment {

    /**
     * item horizontal spacing
     */
    public static final int ITEM_SPACING_HORIZONTAL = DisplayUtil.dpToPx(50.0F);

    /**
     * item vertical spacing
     */
    public static final int ITEM_SPACING_VERTICAL = DisplayUtil.dpToPx(50.0F);

    /**
     * Kept so onDetach can unregister the same listener that was added.
     */
    private LiveApp.UserInfoListener userInfoListener;

    /**
     * BaseFragment caches the root view, so the login listener is registered once per instance, and
     * it is removed when the fragment detaches.
     * Login and logout both reload, because the request carries a token only when the user is
     * logged in.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fm_container, container, false);

        LiveApp.getInstance().addUserInfoListener(userInfoListener = new LiveApp.UserInfoListener() {
            @Override
            public void onUserLogin() {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadHomePage();
                        }
                    });
                }
            }

            @Override
            public void onUserLogout() {
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadHomePage();
                        }
                    });
                }

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads on every view creation; runOnUiThread runs at once since onViewCreated is on the
        // UI thread, and a detached fragment skips the load.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadHomePage();
                }
            });
        }

    }

    /**
     * Skips the transaction once the fragment has no host or its activity is finishing. The "roomlist"
     * fragment is reused and given its rooms before replaceFragment; setRooms stores them, so they
     * apply when its view is built.
     */
    private void showRoomList(List<LiveInfo> roomList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RoomListFragment roomListFragment = (RoomListFragment) getChildFragmentManager().findFragmentByTag("roomlist");
        if (roomListFragment == null) {
            roomListFragment = new RoomListFragment();
        }
        roomListFragment.setRooms(roomList, false);
        replaceFragment(R.id.child_container, roomListFragment, "roomlist");
    }

    private void loadHomePage() {
        ((BaseActivity) getActivity()).showLoading("");
        RequestParams params = new RequestParams();
        params.put("equipment", "1");
        // Guarded by isLoggedIn, so getToken() is non-null when read.
        if (isLoggedIn()) {
            params.put("token", LiveApp.getInstance().getToken().getToken());
        }


        HttpUtil.get("https://www.livesports.example/app/index/homeV3", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Rooms are shown only for HTTP 200 with a body "status" of "200"; "100" and any
                // other value change nothing on screen.
                if (statusCode == 200) {
                    try {
                        String status = response.getString("status");
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            CommonBean<HomeBean> commenBean = gson.fromJson(response.toString(), new TypeToken<CommonBean<HomeBean>>() {
                            }.getType());
                            // Categories are flattened in order: with 3, 0 and 2 rooms the list
                            // holds 5, and the empty category adds nothing.
                            List<CategoryBean> categroybean = commenBean.getData().getCategory();
                            List<LiveInfo> roomlist = new ArrayList<LiveInfo>();
                            for (int i = 0; i < categroybean.size(); i++) {
                                if (categroybean.get(i).getData().size() > 0) {
                                    roomlist.addAll(categroybean.get(i).getData());
                                }
                            }
                            // An empty list is still passed on and replaces whatever the room list
                            // showed before.
                            showRoomList(roomlist);
                        } else if ("100".equals(status)) {
                        }
                    } catch (JSONException e) {
                        // A body without "status" is only logged; onFinish still hides the dialog.
                        e.printStackTrace();
                    }
                }

            }
            // A failed request only closes the dialog in onFinish, so the previous list stays.
            @Override
            public void onFailure(Throwable e) {
                
            }
            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                }

            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LiveApp.getInstance().removeUserInfoListener(userInfoListener);
    }

}
