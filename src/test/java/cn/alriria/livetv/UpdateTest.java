/*
 * Drives the update path against SiteServer: HomeActivity asks for the version, an UpdateDialog
 * offers a newer one, its button starts APKDownloadService, which saves the package in the
 * external cache and starts an installer, and DownloadCompleteReceiver installs from a path sent
 * in a broadcast. SiteTestBase sets the server to 1.2.3.2019; offer() raises it to 1.2.3.2020 so
 * the app sees a newer build. Each test first clears FileProvider's static root cache, which would
 * otherwise keep an earlier test's folders.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ListView;
import android.widget.TextView;

import cn.alriria.livetv.activity.APKDownloadService;
import cn.alriria.livetv.activity.DownloadCompleteReceiver;
import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.view.dialog.UpdateDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import site.SiteServer;

/** The update offer, the download and the install. */
public class UpdateTest extends SiteTestBase {

    private static final String APK = "application/vnd.android.package-archive";
    /**
     * The address the dialog hands to the service; SiteServer serves its app.apk at this path only
     * while its version is 1.2.3.2020.
     */
    private static final String URL = "http://file.livetv.example/download/android/android_tv/1.2.3.2020.apk";

    /** FileProvider keeps its roots for the process, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * The version must be raised before the activity starts so its check sees the newer build; the
     * answer comes over the network, hence waitFor instead of a single idle.
     */
    private static UpdateDialog offer() {
        SiteServer.setVersion("1.2.3.2020");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersUpdateWithItsChanges() {
        UpdateDialog dialog = offer();
        assertTrue(dialog.isShowing());
        ListView lines = dialog.findViewById(R.id.list_view);
        // Row 0 is a header naming the offered version; the rows after it hold the change text.
        assertEquals(4, lines.getAdapter().getCount());
        TextView header = (TextView) lines.getAdapter().getView(0, null, lines);
        assertEquals("TV版最新版本号：V1.2.3.2020", header.getText().toString());
        assertEquals("修复播放卡顿", lines.getAdapter().getItem(1));

        // Back at the version SiteTestBase sets, no UpdateDialog may come up.
        ShadowDialog.reset();
        SiteServer.setVersion("1.2.3.2019");
        Robolectric.buildActivity(HomeActivity.class).setup();
        int before = SiteServer.requests().size();
        // Waiting for the request, then idling once more, lets the version answer be handled
        // before checking that no UpdateDialog was shown.
        waitFor("version asked", () -> SiteServer.requests().subList(0, SiteServer.requests().size())
                .contains("/version/get-android-tv-china-version"));
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof UpdateDialog);
    }

    private static File cacheFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage makes getExternalCacheDir return a folder; the file name is where the
        // service is expected to save the 1.2.3.2020 package.
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "secalive-v1.2.3.2020.apk");
    }

    private static APKDownloadService run(Intent intent) {
        // handleIntent() runs the service's work directly on the test thread, so the download is
        // over when this returns.
        return Robolectric.buildIntentService(APKDownloadService.class, intent).create().handleIntent().get();
    }

    private static Intent installer() {
        // Each call takes one intent off the queue and gives null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateButtonDownloadsThenInstalls() throws Exception {
        UpdateDialog dialog = offer();
        dialog.findViewById(R.id.update).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(URL, service.getStringExtra("downloadUrl"));
        byte[] expected = Files.readAllBytes(Path.of("stubs/site/app.apk"));
        File file = cacheFile();
        NotificationManager notifications = (NotificationManager) run(service).getBaseContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is cancelled once the download completes; its channel stays.
        assertTrue(notifications.getNotificationChannel(APKDownloadService.DOWNLOAD_CHANNEL_ID) != null);
        waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The service hands the installer a content URI from the app's FileProvider, not a file
        // URI.
        assertTrue(install.getData().toString().startsWith("content://cn.alriria.livetv.fileprovider/"));
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void validFileInstallsAtOnceNoStorageAndFailedDownload() throws Exception {
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        // The resource APK named in the test config is a real package, so the copied file counts
        // as already valid.
        Files.copy(Path.of(config.getProperty("android_resource_apk")), cacheFile().toPath());
        Intent intent = new Intent().putExtra("apkName", cacheFile().getName()).putExtra("downloadUrl", URL);
        run(intent);
        waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(APK, installer().getType());
        // SiteServer never saw the package path, so the valid cached file was installed without a
        // download.
        assertFalse(SiteServer.requests().contains(Uri.parse(URL).getPath()));

        // SiteServer answers 404 for this version, so the service shows the failure toast and
        // leaves no partial file behind.
        Intent missing = new Intent().putExtra("apkName", "secalive-v9.apk")
                .putExtra("downloadUrl", URL.replace("1.2.3.2020", "9"));
        run(missing);
        waitFor("failure toast", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(cacheFile().getParentFile(), "secalive-v9.apk").exists());

        // With storage unmounted the service only toasts, though the cached file from above is
        // still there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        run(intent);
        waitFor("storage toast", () -> "请插入内存卡".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void broadcastInstallsAnExistingFileOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        // An empty path and a missing file must install nothing; only the existing file starts the
        // installer.
        for (String path : new String[] {"", new File(app.getCacheDir(), "none.apk").getPath(), apk.getPath()}) {
            app.sendBroadcast(new Intent(app, DownloadCompleteReceiver.class)
                    .putExtra(APKDownloadService.STORAGE_PATH_KEY, path));
            // Delivers each broadcast before the next is sent.
            idle();
        }
        Intent install = installer();
        // The receiver builds a file URI from the path, unlike the service's content URI.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(APK, install.getType());
        // A second intent here would mean the empty or missing path also started an installer.
        assertNull(installer());
    }
}
