/*
 * Shows the rooms the logged-in user follows, in a RoomListFragment tagged "RoomList" inside
 * child_container. The list is fetched each time the view is created and again on every login and
 * logout that LiveApp reports. A logged-in fetch posts the user's token to Urls.attentionListUrl
 * with the loading dialog shown and hands the parsed rooms to the list fragment; with no user
 * logged in, the list is given null and no request is sent.
 */
package cn.alriria.livetv.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.BaseActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.http.Urls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * host all followed rooms
 */
public class FollowedRoomsFragment extends BaseFragment {

    /**
     * Kept so onDetach can unregister the same instance that was added.
     */
    private LiveApp.UserInfoListener userInfoListener;

    /**
     * BaseFragment caches the root view, so this method and the listener registration run once per
     * fragment instance. The listener is removed when the fragment detaches.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fm_container, container, false);

        // Login and logout both refetch: a logged-in user gets followed rooms, a logged-out one
        // gets none. The hostActivity check drops callbacks that arrive after BaseFragment.onDetach()
        // has cleared it.
        LiveApp.getInstance().addUserInfoListener(userInfoListener = new LiveApp.UserInfoListener() {
            @Override
            public void onUserLogin() {
                if(hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchRooms();
                        }
                    });
                }
            }

            @Override
            public void onUserLogout() {
                if(hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchRooms();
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
        FragmentManager childFragmentManager = getChildFragmentManager();
        // look for existing room list fragment
        RoomListFragment roomListFragment = (RoomListFragment) childFragmentManager.findFragmentByTag("RoomList");
        // Looked up by tag first so a list fragment that already exists, for example after the
        // view is re-created, is not added a second time.
        if (roomListFragment == null) {
            roomListFragment = new RoomListFragment();
            // add room list fragment
            childFragmentManager.beginTransaction().add(R.id.child_container, roomListFragment, "RoomList").commitAllowingStateLoss();
        }

        // Fetches on every view creation; runOnUiThread runs at once because this already runs on
        // the UI thread.
        if(hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fetchRooms();
                }
            });
        }
    }

    /**
     * Skips all transactions once the fragment has no host or its activity is finishing. The list fragment
     * is looked up by the same "RoomList" tag, so repeated fetches update one instance.
     */
    private void updateRoomList(List<LiveInfo> roomList) {
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        RoomListFragment roomListFragment = (RoomListFragment) childFragmentManager.findFragmentByTag("RoomList");
        if (roomListFragment == null) {
            roomListFragment = new RoomListFragment();
        }
        // A fragment not yet added is attached, and one that was hidden is shown again, so the
        // rooms set below become visible.
        if(!roomListFragment.isAdded()) {
            // add room list fragment
            childFragmentManager.beginTransaction().add(R.id.child_container, roomListFragment, "RoomList").commitAllowingStateLoss();
        } else if(roomListFragment.isHidden()) {
            childFragmentManager.beginTransaction().show(roomListFragment).commitAllowingStateLoss();
        }

        // The transaction above is only scheduled; setRooms stores the list so it applies once the
        // list's view is built. On logout this receives null.
        roomListFragment.setRooms(roomList, false);

    }

    public void fetchRooms() {
        RequestParams params = new RequestParams();
        // The token is read only after isLoggedIn has confirmed LiveApp holds one, so getToken()
        // is non-null here.
        if(isLoggedIn()) {
            // fetch room list from server
            params.put("token", LiveApp.getInstance().getToken().getToken());
            ((BaseActivity)getActivity()).showLoading("");
            HttpUtil.post(Urls.attentionListUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    try {
                        // This endpoint signals success with "ret" equal to "0", not with the
                        // "status" field the other screens check.
                        if (response.getString("ret").equals("0")) {
                            JSONArray roomJsonArray = response.getJSONArray("list");
                            if(roomJsonArray != null) {
                                Gson gson = new Gson();
                                List<LiveInfo> roomList = gson.fromJson(roomJsonArray.toString(), new TypeToken<List<LiveInfo>>() {}.getType());
                                // An empty or null parsed list skips the update, so the rooms
                                // shown before stay on screen.
                                if(roomList != null && !roomList.isEmpty()) {
                                    updateRoomList(roomList);
                                }
                            } else {
                                updateRoomList(null);
                            }

                        }
                    } catch (JSONException e) {
                        // A missing "ret" or "list" field ends here and is only logged; onFinish
                        // still hides the loading dialog.
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (getActivity() != null) {
                        ((BaseActivity)getActivity()).hideLoading();
                    }
                }
            });
        } else {
            updateRoomList(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LiveApp.getInstance().removeUserInfoListener(userInfoListener);
    }
}
