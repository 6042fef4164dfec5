/*
 * Account screen whose mode comes from the "type" intent extra: a QR code for login, the signed-in
 * user's profile, or a VIP purchase panel fetched from the server. onCreate registers the screen
 * with LiveApp as both login and user-info listener, and onDestroy unregisters it. When either
 * login callback arrives, possibly from another thread, the screen sets RESULT_OK and finishes on
 * the UI thread. The QR image is written to a file on a background thread, then decoded on the UI
 * thread. The profile's charge button requests the VIP info, which replaces the profile with the
 * price and payment image.
 */
package cn.alriria.livetv.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alriria.livetv.R;
import cn.alriria.livetv.bean.UserInfo;
import cn.alriria.livetv.bean.VipBean;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.http.Urls;
import cn.alriria.livetv.qrcode.QrCodeGenerator;
import cn.alriria.livetv.util.DeviceUtils;
import cn.alriria.livetv.util.FileUtil;
import cn.alriria.livetv.util.NetworkUtil;
import cn.alriria.livetv.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LiveApp.LoginFinishListener,
        LiveApp.UserInfoListener {
    /**
     * Created once in onCreate and reused to parse each VIP response.
     */
    Gson gson;
    private UserInfo userInfo;
    ImageView headerImage;
    ImageView levelImage;
    TextView expiryText;
    TextView nameText;
    Button chargeButton;
    View qrCodeLayout;
    ImageView qrImage;
    View infoLayout;
    View vipLayout;
    ImageView codeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        gson = new Gson();

        qrCodeLayout = findViewById(R.id.rl_qrcode);
        infoLayout = findViewById(R.id.info_layout);
        vipLayout = findViewById(R.id.vip_layout);
        qrImage = findViewById(R.id.img);
        headerImage = findViewById(R.id.header);
        levelImage = findViewById(R.id.level);
        nameText = findViewById(R.id.name);
        expiryText = findViewById(R.id.expiry_textView);
        chargeButton = findViewById(R.id.charge_button);
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVipInfo();
            }
        });

        codeImage = findViewById(R.id.code_img);

        // Registering here means a login completed elsewhere, for example after a QR scan, closes
        // this screen.
        LiveApp.getInstance().addUserInfoListener(this);
        LiveApp.getInstance().addLoginListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 101: 扫码登录, 102: 用户信息, 103: 开通会员
        int type = getIntent().getIntExtra("type", 0);
        // Any other type, including the default 0, leaves the panels as the layout defines them.
        if (type == 101) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            generateQrCode();
        } else if (type == 102) {
            infoLayout.setVisibility(View.VISIBLE);
            // Requires a signed-in user, because refreshUserView reads userInfo fields with no
            // null check.
            userInfo = LiveApp.instance.getUserInfo();
            refreshUserView();
        } else if (type == 103) {
            requestVipInfo();
        }
    }

    private void requestVipInfo() {
        // Without a network, only a toast is shown and no request is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("请检查网络连接！");
            return;
        }

        showLoading("");
        final RequestParams params = new RequestParams();
        // Requires getToken to be non-null, that is, a signed-in user.
        params.put("token", LiveApp.getInstance().getToken().getToken());
        params.put("deviceId", DeviceUtils.getDeviceId());

        HttpUtil.post(Urls.vipPayUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                if (statusCode == 200) {
                    // Success needs both HTTP 200 and a body status of "200". Any other body
                    // status shows the data field as a toast.
                    if ("200".equals(response.optString("status"))) {
                        if (response.optJSONObject("data") != null && !TextUtils.isEmpty(response.optJSONObject("data").toString())) {
                            // The profile panel is hidden and the VIP panel shown only when data
                            // parses into a VipBean.
                            VipBean vipList = gson.fromJson(response.optJSONObject("data").toString(), new TypeToken<VipBean>() {
                            }.getType());
                            if (vipList != null) {
                                infoLayout.setVisibility(View.GONE);
                                vipLayout.setVisibility(View.VISIBLE);
                                showVipInfo(vipList);
                            }
                        }
                    } else {
                        String msg = response.optString("data");
                        showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the loading indicator always closes.
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void generateQrCode() {
        // The QR text is a fixed URL followed by the device id. Each call writes a new file whose
        // name carries the current time.
        final String qrStr = "http://www.livetv.example/down?tvlogin://" + DeviceUtils.getDeviceId();
        final String qrPath = FileUtil.getFilesRootPath(this) + File.separator
                + "livetv_qr_" + System.currentTimeMillis() + ".jpg";
        // Encoding and file writing run off the UI thread, and only the image update is posted
        // back. A false result or a WriterException leaves the QR view empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encodes a 500 by 500 pixel image and passes the app's drawable as a logo
                    // bitmap.
                    boolean success = QrCodeGenerator.generateQrCode(qrStr, 500, 500,
                            BitmapFactory.decodeResource(getResources(), R.drawable.seca_icon), qrPath);
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(BitmapFactory.decodeFile(qrPath));
                            }
                        });
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showVipInfo(VipBean vipBean) {
        TextView priceView = vipLayout.findViewById(R.id.price_textView);
        // For example, time 12 and price "199" give "12个月     199     元" (18 chars). White,
        // time-size styling covers [0, 4). The indexOf arithmetic gives 17 - 3 - 5 = 9 and 18 - 5
        // = 13, so the gold, cost-size span starts at the price.
        String time = vipBean.getTime() + "个月";
        String money = vipBean.getPrice() + "     元";
        SpannableString span = new SpannableString(time + "     " + money);
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.time_size)), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#C59B4B")), span.toString().indexOf("元") - vipBean.getPrice().length() - 5, span.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cost_size)), span.toString().indexOf("元") - vipBean.getPrice().length() - 5, span.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(span);
        // The payment image URL is URL-decoded before loading, with the app icon as placeholder
        // and error image.
        String src = Uri.decode(vipBean.getPayImg());
        Picasso.with(this)
                .load(src)
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .into(codeImage);
    }

    /**
     * Called from LiveApp.setUserInfo on the setter's thread. The UI update, RESULT_OK and finish
     * are moved to the UI thread.
     */
    @Override
    public void onUserLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrCodeLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
                userInfo = LiveApp.instance.getUserInfo();
                refreshUserView();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void refreshUserView() {
        // The avatar field is a path appended to the site's base URL.
        Picasso.with(this)
                .load("http://www.livetv.example" + userInfo.getUhimg())
                .placeholder(R.drawable.lp_defult_avatar)
                .error(R.drawable.lp_defult_avatar)
                .into(headerImage);
        // The level badge is found by resource name "rich" plus the level. For example, level 3
        // looks up rich3.
        int drawableId = StringUtils.getDrawableId(this, "rich" + userInfo.getUhlevel());
        levelImage.setImageResource(drawableId);
        nameText.setText(userInfo.getUname());
        // Focus goes to the charge button so the D-pad can act on it at once.
        chargeButton.requestFocus();
        // isSuperVip 0 shows the non-member text and a join label. Any other value shows the
        // deadline text and a renewal label.
        if (userInfo.getIsSuperVip() == 0) {
            expiryText.setText("您当前还不是蓝鲸视界会员");
            chargeButton.setText("开通会员");
        } else {
            expiryText.setText(userInfo.getDeadLineInfo());
            chargeButton.setText("续费会员");
        }
    }

    @Override
    public void onLoginFinished() {
        // Like onUserLogin, the caller's thread may not be the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops LiveApp from holding this activity and calling back into it after it
        // is destroyed.
        super.onDestroy();
        LiveApp.getInstance().removeLoginListener(this);
        LiveApp.getInstance().removeUserInfoListener(this);
    }
}
