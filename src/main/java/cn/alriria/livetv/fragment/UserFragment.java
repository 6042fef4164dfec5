/*
 * Shows either a QR code or the signed-in user's profile, and lets the user unbind or open the
 * membership screen. onViewCreated picks the layout from the token LiveApp holds: with a token it
 * fetches the user record, and without one it builds the QR image on a background thread. A
 * listener registered in createContentView switches to the profile when LiveApp reports a login,
 * and onDetach removes it. Unbinding posts to the server and, on a "200" status, clears the token
 * and user record and returns to the QR layout.
 */
package cn.alriria.livetv.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.activity.LoginActivity;
import cn.alriria.livetv.bean.CommonBean;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.bean.UserInfo;
import cn.alriria.livetv.util.DeviceUtils;
import cn.alriria.livetv.util.FileUtil;
import cn.alriria.livetv.util.Logger;
import cn.alriria.livetv.util.NetworkUtil;
import cn.alriria.livetv.util.StringUtils;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.qrcode.QrCodeGenerator;
import cn.alriria.livetv.view.CircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment {

    private Button cancelButton;
    private Button chargeButton;
    private UserInfo userInfo;
    private CircleImageView avatarImage;
    private TextView nameText;
    private ImageView levelImage;
    private ImageView qrCodeImage;
    private View qrCodeLayout;
    private View userInfoLayout;
    private TextView expiryText;
    private TextView tipText;
    private LiveApp.UserInfoListener userInfoListener;
    Gson gson;

    /**
     * super.createContentView is called but its return value is dropped. The root inflated here is
     * what the fragment shows, and every view field is bound from it.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fm_user, container, false);
        gson = new Gson();
        qrCodeLayout = root.findViewById(R.id.rl_qrcode);
        qrCodeImage = root.findViewById(R.id.img);
        userInfoLayout = root.findViewById(R.id.ll_user_info);
        avatarImage = root.findViewById(R.id.header);
        expiryText = root.findViewById(R.id.expiry_textView);
        nameText = root.findViewById(R.id.name);
        levelImage = root.findViewById(R.id.level);
        chargeButton = root.findViewById(R.id.charge_button);
        cancelButton = root.findViewById(R.id.cancle);

        // Registered on every createContentView call and removed when the fragment detaches.
        // onUserLogin swaps to the user-info layout; logout is ignored here.
        LiveApp.instance.addUserInfoListener(userInfoListener = new LiveApp.UserInfoListener() {
            @Override
            public void onUserLogin() {
                // With no host activity the login is ignored. Otherwise the layout switch and
                // refresh are posted to the UI thread, so the callback may arrive on any thread.
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeLayout.setVisibility(View.GONE);
                            userInfoLayout.setVisibility(View.VISIBLE);
                            // Reads the user record at the moment the login is handled, so
                            // refreshUserInfo shows whatever LiveApp holds then.
                            userInfo = LiveApp.instance.getUserInfo();
                            refreshUserInfo();
                        }
                    });
                }

            }

            @Override
            public void onUserLogout() {

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unbinding needs a non-empty stored token; without one the click does
                        // nothing visible.
                        TokenBean tokenBean = LiveApp.instance.getToken();
                        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getToken())) {
                            unbindDevice(tokenBean.getToken());
                        }
                    }
                });
            }
        });
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity with the int extra "type" set to 103, whatever the button's
                // label says.
                Intent intent = new Intent(getHostActivity(), LoginActivity.class);
                intent.putExtra("type", 103);
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getToken() may return null, so it is checked before getToken() is called.
        String token = LiveApp.getInstance().getToken() == null ? null : LiveApp.getInstance().getToken().getToken();
        // The layout switches at once, before any response arrives. loadUserInfo only stores the
        // fetched record in LiveApp and does not fill these views itself.
        if (!TextUtils.isEmpty(token)) {
            qrCodeLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            if (hostActivity != null) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUserInfo(LiveApp.getInstance().getToken().getToken());
                    }
                });
            }
        } else {
            //未登录，显示二维码
            qrCodeLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            //生成二维码；
            showQrCode();
        }

        // Runs in both branches whenever no open id is saved. On the no-token branch connectTv
        // returns at once, so nothing is sent.
        if (TextUtils.isEmpty(LiveApp.getInstance().getOpenId())) {
            connectTv(DeviceUtils.getDeviceId());
        }
    }

    /**
     * Needs userInfo to be non-null. The avatar URL is the fixed site prefix plus uhimg, so
     * "/a.jpg" yields the prefix followed by /a.jpg. The level icon is looked up by drawable name,
     * e.g. uhlevel "5" gives "rich5". The placeholder avatar shows while loading and on error.
     */
    private void refreshUserInfo() {
        Picasso.with(getHostActivity()).load("http://www.streamsite.example" + userInfo.getUhimg()).placeholder(R.drawable.lp_defult_avatar).error(R.drawable.lp_defult_avatar).into(avatarImage);
        int levelId = StringUtils.getDrawableId(getHostActivity(), "rich" + userInfo.getUhlevel());
        levelImage.setImageResource(levelId);
        nameText.setText(userInfo.getUname());
        chargeButton.requestFocus();
        // Exactly 0 shows the not-a-member text and the open-membership label; any other value
        // shows deadLineInfo and the renew label.
        if (userInfo.getIsSuperVip() == 0) {
            expiryText.setText("您当前还不是星光会员");
            chargeButton.setText("开通会员");
        } else {
            expiryText.setText(userInfo.getDeadLineInfo());
            chargeButton.setText("续费会员");
        }
    }

    private void showQrCode() {
        // The payload is a fixed URL with the device id appended. The file name carries
        // currentTimeMillis, so each call writes a new file instead of overwriting the last one.
        final String qrContent = "http://www.streamsite.example/down?tvlogin://" + DeviceUtils.getDeviceId();
        //生成二维码
        final String path = FileUtil.getFilesRootPath(getHostActivity()) + File.separator + "zhibo_qr_" + System.currentTimeMillis() + ".jpg";

        // Encoding runs off the UI thread. The image is decoded and shown on the UI thread only if
        // generation returned true; a WriterException is printed and leaves the QR view as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = QrCodeGenerator.generateQrCode(qrContent, 500, 500, BitmapFactory.decodeResource(getResources(), R.drawable.seca_icon), path);
                    if (success) {
                        //取出二维码图片，显示
                        getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrCodeImage.setImageBitmap(BitmapFactory.decodeFile(path));
                            }
                        });
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


    /**
     * Needs a network connection: without one a toast is shown and no request is made. Sends the
     * token, device id and saved open id. Only an HTTP 200 whose JSON status is "200" changes
     * state; any other status does nothing.
     */
    protected void unbindDevice(String token) {
        if (!NetworkUtil.isNetworkConnected(getHostActivity())) {
            Toast.makeText(getHostActivity(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // String.valueOf turns a null token into the text "null", so the parameter is never
        // absent; the callers here pass a non-empty token.
        params.put("token", String.valueOf(token));
        params.put("tvid", DeviceUtils.getDeviceId());
        params.put("openid", LiveApp.getInstance().getOpenId());
        Logger.logInfo("-----idid--" + DeviceUtils.getDeviceId());
        HttpUtil.post("https://www.streamsite.example/app/Tv/close", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    try {
                        Logger.logInfo("--------type=1-" + response.toString());
                        // A missing status key throws JSONException, which is printed and leaves
                        // the screen unchanged. Android's getString also turns a numeric 200 into
                        // "200".
                        String status2 = response.getString("status");
                        if ("200".equals(status2)) {
                            qrCodeLayout.setVisibility(View.VISIBLE);
                            userInfoLayout.setVisibility(View.GONE);
                            showQrCode();
                            //显示二维码,把列表中的临时token清除，同时把用户信息置空
                            LiveApp.getInstance().clearToken();
                            LiveApp.getInstance().setUserInfo(null);
                            Toast.makeText(getHostActivity(), "解除绑定成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Any transport or HTTP failure only shows a retry toast; the token and layout
                // stay as they were.
                Toast.makeText(getHostActivity(), "注销失败,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user record for a token and passes it to LiveApp.setUserInfo. A non-200 status,
     * a parse error or a failure leaves LiveApp's record untouched and, apart from the no-network
     * toast, shows nothing.
     */
    protected void loadUserInfo(String token) {
        if (!NetworkUtil.isNetworkConnected(getHostActivity())) {
            Toast.makeText(getHostActivity(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", String.valueOf(token));
        HttpUtil.post("https://www.streamsite.example/app/user/getInfov2", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    try {
                        Logger.logInfo("--------type=1-" + response.toString());
                        String status = response.getString("status");
                        // Uses a local Gson here, not the gson field.
                        Gson gson = new Gson();
                        if ("200".equals(status)) {
                            // Parses the whole response as CommonBean<UserInfo> and stores
                            // getData(); Gson matches its UserInfo fields to JSON keys by name.
                            CommonBean<UserInfo> ReUserInfo = gson.fromJson(response.toString(), new TypeToken<CommonBean<UserInfo>>() {
                            }.getType());
                            LiveApp.getInstance().setUserInfo(ReUserInfo.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }


    /**
     * Returns at once without a token. Unlike the other requests it checks neither the HTTP code
     * nor a status: any successful response whose "data" is a non-empty string is saved as the
     * open id, and a missing "data" key is printed and ignored.
     */
    private void connectTv(final String tvid) {
        if (LiveApp.getInstance().getToken() == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", LiveApp.getInstance().getToken().getToken());
        params.put("tvid", tvid);
        HttpUtil.post("https://www.streamsite.example/app/Tv/connect", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    String openId = response.getString("data");
                    if (openId != null && !openId.equals("")) {
                        LiveApp.getInstance().saveOpenId(openId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listener added in createContentView, so later logins no longer touch this
        // fragment's views.
        LiveApp.instance.removeUserInfoListener(userInfoListener);
    }

}
