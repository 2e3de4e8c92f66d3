/*
 * Drives HomeActivity's update offer and DownloadUtils under Robolectric, through dialogs, the
 * shadow package manager and the intents started. The version code, signatures and unknown-source
 * permission are set on the shadow package manager. Each step then waits for a new dialog and
 * checks its text, the progress percent and the intents that follow. The helpers compare dialogs
 * by identity, so each step needs its dialog to be a new object: tips() and opened() wait for that
 * change, and download() taps 下载 on a tips dialog and returns the next one. Rounds run in order,
 * since later checks compare against alerts from earlier rounds.
 */
package net.nordazo.tourism;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.DownloadUtils;
import net.nordazo.tourism.utils.MyOkhttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * MIME type that the started install intent must carry once installs from unknown sources are
     * allowed.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Before
    public void clearDialogs() {
        BaseDialog.unload(); // kongzue dialogs other tests left up
        // Each test starts with unknown-source installs refused, so a finished download first
        // shows the 温馨提示 permission alert.
        shadowOf(pm()).setCanRequestPackageInstalls(false);
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static PackageManager pm() {
        return app().getPackageManager();
    }

    /** Runs main-thread tasks one at a time until a new dialog shows (before the download's later callbacks). */
    private static <T> T opened(Supplier<T> latest) {
        T old = latest.get();
        // The loop ends when the supplier gives a different object than before, including null
        // turning into a dialog. After 1000 tasks without one, the assertion fails.
        for (int i = 0; latest.get() == old; i++) {
            assertTrue("no dialog", i < 1000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return latest.get();
    }

    /** Starts HomeActivity and waits for its update tips. */
    private static Dialog tips() {
        // The earlier dialog is kept so the wait ends only when this launch shows a new one.
        Dialog old = ShadowDialog.getLatestDialog();
        home();
        await(() -> ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 下载 and returns the progress dialog. */
    private static Dialog download(Dialog tips) {
        tips.findViewById(R.id.tv_download).performClick();
        // The tips dialog closes on the tap, before the progress dialog is shown.
        assertFalse(tips.isShowing());
        return opened(ShadowDialog::getLatestDialog);
    }

    @Test
    public void newerVersionOffersDownloadWithProgressCancelPermissionInstallAndFailure() {
        // At version code 2 the check must show no dialog; at 1 (set below) it shows the update
        // tips.
        shadowOf(pm()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        home();
        Dispatcher d = MyOkhttpClient.getOkHttpClient().dispatcher();
        // Waiting until OkHttp has no running or queued calls, then idling the main looper, lets
        // the version check's callback run before the null check, so that check cannot pass early.
        await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(pm()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 1;

        // First round: cancel on the progress dialog closes it.
        Dialog cancelled = download(tips());
        cancelled.findViewById(R.id.tv_cancel).performClick();
        assertFalse(cancelled.isShowing());

        // Second round: with installs refused, the download reaches 100% and shows 温馨提示. Allowing
        // installs and tapping its positive button starts both an APK-typed intent and the
        // unknown-app-sources settings screen.
        Dialog progress = download(tips());
        await(() -> !progress.isShowing());
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.tv_percent));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(tip).getTitle());
        shadowOf(pm()).setCanRequestPackageInstalls(true);
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APK, next().getType()); // next() is the latest start
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next().getAction());

        // Third round: with installs allowed, the download ends in an ACTION_VIEW start and raises
        // no new alert, so the latest alert is still the earlier 温馨提示.
        Dialog allowed = download(tips());
        await(() -> !allowed.isShowing());
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());

        Dialog tips = tips();
        // Stopping the server after the tips show makes the download fail: its dialog closes and
        // no intent is started.
        server.stop();
        Dialog failed = download(tips);
        await(() -> !failed.isShowing());
        assertNull(next());
    }

    @Test
    public void wenLvOpensTheCultureAppOrDownloadsItThenInstallsOrOffersTheBrowser() {
        login("1", "2");
        Common.phone = "13800000001"; // as LoginActivity stores it
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app(), HomeActivity.class).putExtra("mine", 1)).setup().get();
        View wenLv = a.findViewById(R.id.tv_wenLv);
        // The click is made only once tv_wenLv has become visible.
        await(() -> wenLv.getVisibility() == View.VISIBLE);
        // With the same signature on this app and the culture package, the click launches the
        // culture app's LaunchActivity with phone and pwd extras instead of downloading.
        Signature[] ours = {new Signature("0a0b")};
        shadowOf(pm()).getInternalMutablePackageInfo(app().getPackageName()).signatures = ours;
        PackageInfo culture = new PackageInfo();
        culture.packageName = "net.nordazo.culture";
        culture.signatures = ours;
        shadowOf(pm()).installPackage(culture);
        wenLv.performClick();
        Intent launch = next();
        assertEquals("net.nordazo.culture", launch.getComponent().getPackageName());
        assertEquals("net.nordazo.culture.activity.LaunchActivity", launch.getComponent().getClassName());
        assertEquals("13800000001", launch.getStringExtra("phone"));
        assertEquals("123456", launch.getStringExtra("pwd"));

        // another signer's app of that name gets no login; the module is downloaded as when it is missing:
        // the hard-coded apps.example address goes through the local server (which can't tunnel), never out
        culture.signatures = new Signature[]{new Signature("0c")};
        shadowOf(pm()).installPackage(culture);
        // The proxy port is the text after the last colon of Common.apiUri; for example, a value
        // ending in ":8080" gives "8080".
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Common.apiUri.substring(Common.apiUri.lastIndexOf(':') + 1));
        wenLv.performClick();
        // With a foreign signature nothing is started; a loading alert with a tv_percent view
        // appears, then closes.
        assertNull(next());
        AlertDialog loading = opened(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("提示", shadowOf(loading).getTitle());
        assertEquals("正在加载数字文旅模块", shadowOf(loading).getMessage());
        assertNotNull(loading.findViewById(R.id.tv_percent));
        await(() -> !loading.isShowing());
        System.clearProperty("https.proxyHost");

        // The remaining rounds construct DownloadUtils directly on a file under the image base
        // address.
        String url = Common.imgUri + "app.apk";
        shadowOf(pm()).setCanRequestPackageInstalls(true);
        shadowOf((Application) app()).checkActivities(true); // no installer: the install fails
        new DownloadUtils(a, url);
        AlertDialog p = opened(ShadowAlertDialog::getLatestAlertDialog);
        await(() -> !p.isShowing());
        // When the install cannot start, DownloadUtils asks about the browser. Activity checks are
        // turned off again before its positive button is tapped, so the browser intent can start;
        // its data is the download url.
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去浏览器下载安装？", shadowOf(browser).getMessage());
        shadowOf((Application) app()).checkActivities(false);
        browser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(url, next().getDataString());

        // Last round: with installs refused, the 温馨提示 alert appears. Once installs are allowed,
        // its positive button starts the APK intent and the settings screen, and the activity
        // finishes.
        shadowOf(pm()).setCanRequestPackageInstalls(false);
        new DownloadUtils(a, url);
        AlertDialog progress = opened(ShadowAlertDialog::getLatestAlertDialog);
        await(() -> !progress.isShowing());
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.tv_percent));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(tip).getTitle());
        shadowOf(pm()).setCanRequestPackageInstalls(true);
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(APK, next().getType()); // next() is the latest start
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next().getAction());
        assertTrue(a.isFinishing());
    }
}
