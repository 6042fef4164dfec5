/*
 * Drives QR sign-in end to end. Each run reads the QR drawn on the Mine tab or the login screen,
 * decodes it, calls the URL as a phone would with a user id, then checks the views and the stored
 * account state. The rest covers a stored token skipping the QR, unbinding that succeeds, fails or
 * has no network, and the membership offer for a good and a bad token.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alriria.livetv.activity.AccountStore;
import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.activity.LoginActivity;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.util.DeviceUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/** Signing in by QR code, the user view, unbinding the TV and the membership offer. */
public class AccountTest extends SiteTestBase {

    /**
     * Reads the ImageView's bitmap pixels and decodes them with ZXing. A drawable that is not a
     * BitmapDrawable, or a bitmap with no readable code, throws and fails the test.
     */
    private static String decodeQr(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The phone's confirm step: its HTTP status. */
    private static int confirm(String url) {
        // Reading the response code sends a GET to the URL. Any exception gives -1, so a failed
        // attempt makes the condition false instead of failing the test.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Tab index 4 is the one whose fragment carries the tag "user". idle() runs before the lookup
     * so the tab switch has taken effect.
     */
    private static Fragment mineTab(HomeActivity home) {
        home.selectTabByIndex(4);
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("user");
    }

    @Test
    public void qrLoginOnTheMineTabShowsTheUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment mine = mineTab(home);
        ImageView qr = (ImageView) view(mine, R.id.img);
        waitFor("QR image", () -> qr.getDrawable() != null);
        String url = decodeQr(qr);
        // The URL embeds this device's id, the same id that SocketManager sends in its handshake,
        // so the server can push the login to this TV.
        assertEquals("http://www.streamsite.example/down?tvlogin://" + DeviceUtils.getDeviceId(), url);
        // The user parameter chooses which account the server confirms; here it is user 100,
        // checked again through the stored token below.
        waitFor("confirmed", () -> confirm(url + "&user=100") == 200);
        waitFor("user view", () -> view(mine, R.id.ll_user_info).getVisibility() == View.VISIBLE);
        // Once the user view shows, the QR area is gone.
        assertEquals(View.GONE, view(mine, R.id.rl_qrcode).getVisibility());
        assertEquals("alice", text(mine.getView(), R.id.name));
        assertEquals(SiteServer.userOfToken(AccountStore.getToken().getToken()), "100");

        // Unbinding at once, with no openid cached yet.
        view(mine, R.id.cancle).performClick();
        // This toast means the unbind succeeded.
        waitFor("unbound", () -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(mine, R.id.rl_qrcode).getVisibility());
        // All three places that hold the login are cleared: the stored token, LiveApp's token and
        // the cached user info.
        assertNull(AccountStore.getToken());
        assertNull(LiveApp.getInstance().getToken());
        assertNull(LiveApp.getInstance().getUserInfo());
    }

    @Test
    public void qrLoginScreenClosesWithOk() throws Exception {
        Intent intent = new Intent().putExtra("type", 101);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ImageView qr = login.findViewById(R.id.img);
        waitFor("QR image", () -> qr.getDrawable() != null);
        String url = decodeQr(qr);
        assertTrue(url.endsWith("/down?tvlogin://" + DeviceUtils.getDeviceId()));
        waitFor("confirmed", () -> confirm(url + "&user=101") == 200);
        waitFor("closed", login::isFinishing);
        // The screen closes with RESULT_OK as soon as the login is pushed.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The user info comes later than the close, because SocketManager reports the login
        // finished before its profile request answers. User 101 maps to bob.
        waitFor("user fetched", () -> LiveApp.getInstance().getUserInfo() != null);
        assertEquals("bob", LiveApp.getInstance().getUserInfo().getUname());
    }

    @Test
    public void storedTokenShowsUserViewAndBindsOnce() {
        AccountStore.saveToken(new TokenBean("tok-alice"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment mine = mineTab(home);
        waitFor("user name", () -> "alice".equals(text(mine.getView(), R.id.name)));
        assertEquals(View.VISIBLE, view(mine, R.id.ll_user_info).getVisibility());
        assertTrue(text(mine.getView(), R.id.expiry_textView).startsWith("您当前还不是"));
        assertEquals("开通会员", text(mine.getView(), R.id.charge_button));
        assertTrue(((ImageView) view(mine, R.id.level)).getDrawable() != null);
        waitFor("avatar", () -> SiteServer.requests().contains("/img/avatar.png"));
        waitFor("openid", () -> !LiveApp.getInstance().getOpenId().isEmpty());

        // After the server marks user 100 as a member, a new HomeActivity shows the renewal button
        // and an expiry date.
        SiteServer.makeMember("100");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment mine2 = mineTab(again);
        waitFor("member view", () -> "续费会员".equals(text(mine2.getView(), R.id.charge_button)));
        assertTrue(text(mine2.getView(), R.id.expiry_textView).startsWith("会员到期时间"));
        // Over both activities, /app/Tv/connect was requested exactly once, so the same token
        // binds the TV only once.
        assertEquals(1, SiteServer.requests().stream().filter("/app/Tv/connect"::equals).count());

        view(mine2, R.id.charge_button).performClick();
        // The charge button opens the login screen with type 103, the membership offer.
        assertEquals(103, shadowOf(again).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void loginScreenTypeTwoShowsTheUser() {
        AccountStore.saveToken(new TokenBean("tok-alice"));
        LiveApp.getInstance().setUserInfo(new com.google.gson.Gson().fromJson(
                "{\"uname\":\"alice\",\"uhlevel\":\"2\",\"isSuperVip\":0}", cn.alriria.livetv.bean.UserInfo.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("type", 102)).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.info_layout).getVisibility());
        assertEquals("alice", text(login.getWindow().getDecorView(), R.id.name));
        assertEquals("开通会员", text(login.getWindow().getDecorView(), R.id.charge_button));
    }

    /**
     * Returns only once the openid is loaded, so the unbind test starts with an openid in place.
     */
    private static Fragment loggedInMineTab() {
        AccountStore.saveToken(new TokenBean("tok-alice"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment mine = mineTab(home);
        waitFor("openid", () -> !LiveApp.getInstance().getOpenId().isEmpty());
        return mine;
    }

    @Test
    public void unbindFailureAndNoNetworkToast() {
        Fragment mine = loggedInMineTab();
        // A wrong openid makes the server refuse the unbind. The failure toast appears and the
        // token is kept.
        LiveApp.getInstance().saveOpenId("not-the-openid");
        view(mine, R.id.cancle).performClick();
        waitFor("failure toast", () -> "注销失败,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tok-alice", AccountStore.getToken().getToken());

        ConnectivityManager cm = (ConnectivityManager) mine.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click only shows the network toast, and it appears as soon
        // as the looper runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(mine, R.id.cancle).performClick();
        idle();
        assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves the given token and opens the login screen in its membership-offer mode.
     */
    private static LoginActivity offer(String token) {
        AccountStore.saveToken(new TokenBean(token));
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 103)).setup().get();
    }

    @Test
    public void membershipOfferShowsPriceAndPaymentImage() {
        LoginActivity login = offer("tok-alice");
        waitFor("offer", () -> login.findViewById(R.id.vip_layout).getVisibility() == View.VISIBLE);
        String price = text(login.getWindow().getDecorView(), R.id.price_textView);
        // The price line starts with the month count, 12 months, and contains the price 198.
        assertTrue(price, price.startsWith("12个月") && price.contains("198"));
        // The payment QR image is requested from the server.
        waitFor("payment image", () -> SiteServer.requests().contains("/img/pay.png"));
    }

    @Test
    public void membershipOfferErrorAndNoNetwork() {
        LoginActivity login = offer("not-a-token");
        // With an invalid token, the server's own message is shown as a toast and the offer layout
        // stays hidden.
        waitFor("server message", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.findViewById(R.id.vip_layout).getVisibility() == View.VISIBLE);

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.charge_button).performClick();
        // With no network, clicking charge shows the network toast without any idle step.
        assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }
}
