/*
 * Shows the live rooms of one category, given by the id extra, in a RoomListFragment. onCreate
 * finishes at once if the id is missing; otherwise it sets the optional title, registers with
 * LiveApp for login changes and sends the first request. Every login or logout reruns the same
 * request, so the token parameter follows the current session. A non-empty list parsed from the
 * response goes to showCompetitions, which reuses the tagged fragment when one exists. The
 * listener is removed again in onDestroy.
 */
package cn.alriria.livetv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.alriria.livetv.R;
import cn.alriria.livetv.bean.Categroybean;
import cn.alriria.livetv.bean.CommonBean;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.fragment.RoomListFragment;
import cn.alriria.livetv.http.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionActivity extends BaseActivity implements LiveApp.UserInfoListener {

    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The category id is mandatory; without it there is nothing to request, so the activity
        // closes before inflating any layout.
        categoryId = getIntent().getStringExtra("id");
        final String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(categoryId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_competition);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.title)).setText(title);

        // Registered here and removed in onDestroy, so login changes reload this list only while
        // the activity exists.
        LiveApp.getInstance().addUserInfoListener(this);

        loadCompetitions();
    }

    /**
     * Requests a single page of up to 100 rooms; the token is added only for a logged-in user, so
     * the same call also serves anonymous users.
     */
    private void loadCompetitions() {
        showLoading("");
        RequestParams params = new RequestParams();
        params.put("id", categoryId);
        params.put("page", String.valueOf(1));
        params.put("size", String.valueOf(100));
        if (isLoggedIn()) {
            params.put("token", LiveApp.getInstance().getToken().getToken());
        }
        params.put("equipment", "1");

        HttpUtil.post("http://www.livesite.example/app/index/loadmoreV3",
                params, new JsonHttpResponseHandler() {

                    public void onSuccess(int statusCode, JSONObject response) {
                        hideLoading();
                        // The HTTP code and the body's own status field are both checked: body
                        // status 200 carries the list, 100 means an empty category, and any other
                        // status only hides the loading indicator.
                        if (statusCode == 200) {
                            try {
                                String status = response.getString("status");
                                if ("200".equals(status)) {
                                    CommonBean<Categroybean> commonBean = new Gson().fromJson(
                                            response.toString(),
                                            new TypeToken<CommonBean<Categroybean>>() {
                                            }.getType());

                                    // The room list sits two data levels deep, and a missing outer
                                    // data object is treated the same as an empty list.
                                    List<LiveInfo> liveInfos = commonBean.getData() == null ? null :
                                            commonBean.getData().getData();
                                    if (liveInfos != null && liveInfos.size() > 0) {
                                        showCompetitions(liveInfos);
                                    } else {
                                        Toast.makeText(CompetitionActivity.this,
                                                R.string.category_empty, Toast.LENGTH_SHORT).show();
                                    }

                                } else if ("100".equals(status)) {
                                    Toast.makeText(CompetitionActivity.this,
                                            R.string.category_empty, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A response without a status field lands here and shows nothing
                                // to the user.
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onFailure(Throwable throwable, String s) {
                        hideLoading();
                        Toast.makeText(CompetitionActivity.this,
                                R.string.request_data_fail, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * The response can arrive after the activity started finishing, in which case no fragment work
     * is attempted.
     */
    private void showCompetitions(List<LiveInfo> liveInfos) {
        if (isFinishing())
            return;

        FragmentManager fm = getSupportFragmentManager();
        RoomListFragment fragment = (RoomListFragment) fm.findFragmentByTag("category");
        if (fragment == null) {
            fragment = new RoomListFragment();
        }
        // Rooms are handed over before the transaction, so an already-added fragment gets the new
        // list even though the transaction then has nothing to do.
        fragment.setRooms(liveInfos, true);

        FragmentTransaction transaction = fm.beginTransaction();

        // A detached fragment is reattached, a new one is added under the category tag, and one
        // already added is left in place.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment, "category");
        }
        // State-loss commit because the network callback may run after onSaveInstanceState, where
        // a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onUserLogin() {
        // runOnUiThread makes the reload run on the main thread, whichever thread LiveApp calls
        // this from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCompetitions();
            }
        });
    }

    @Override
    public void onUserLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCompetitions();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveApp.getInstance().removeUserInfoListener(this);
    }
}
