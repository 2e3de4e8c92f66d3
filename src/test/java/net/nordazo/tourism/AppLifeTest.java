/*
 * Robolectric tests of app-level behaviour: how MyReceiver routes and logs push broadcasts, the
 * one-dialog-at-a-time rule with cleanup when HomeActivity is destroyed, and the press-back-twice
 * exit on HomeActivity. They use app() and next() from AppTest.
 */
package net.nordazo.tourism;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.NewsActivity;
import net.nordazo.tourism.utils.MyReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppLifeTest extends AppTest {

    @Test
    public void pushActionsAreRegisteredAndLoggedAndAnOpenedNotificationShowsNews() {
        String[] actions = {"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "CONNECTION", "NOTIFICATION_OPENED"};
        // Each push action must resolve to MyReceiver, guarded by the app's push permission. It is
        // then delivered with every extra set, so each branch finds the data it reads.
        for (String action : actions) {
            Intent push = new Intent("cn.jpush.android.intent." + action).setPackage(app().getPackageName());
            List<ResolveInfo> r = app().getPackageManager().queryBroadcastReceivers(push, 0);
            assertEquals(MyReceiver.class.getName(), r.get(0).activityInfo.name);
            assertEquals("net.nordazo.tourism.permission.JPUSH_MESSAGE", r.get(0).activityInfo.permission);
            new MyReceiver().onReceive(app(), push.putExtra("cn.jpush.android.REGISTRATION_ID", "r1")
                    .putExtra("cn.jpush.android.MESSAGE", "你好").putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                    .putExtra("cn.jpush.android.CONNECTION_CHANGE", true).putExtra("cn.jpush.android.EXTRA", "{\"id\":\"5\"}"));
        }
        StringBuilder log = new StringBuilder();
        // Gathers every message logged under the JIGUANG-Push tag into one string, so each
        // expected line can be matched as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Push")) {
            log.append(item.msg).append('\n');
        }
        for (String line : new String[]{"接收Registration Id : r1", "自定义消息: 你好", "通知的ID: 7", "connected state change to true", "打开了通知"}) {
            assertTrue(line, log.toString().contains(line));
        }
        // The opened-notification case starts NewsActivity, carries the push extra through, and
        // sets FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-activity context needs.
        Intent news = next();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("{\"id\":\"5\"}", news.getStringExtra("cn.jpush.android.EXTRA"));
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSecondDialogIsDismissedAtOnceAndHomeDestroyClearsThem() {
        assertTrue(app() instanceof MyApplication);
        BaseDialog.unload(); // kongzue dialogs other tests left up
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MessageDialog.show(home.get(), "提示", "一", "确定");
        // Keeps the first dialog's AlertDialog so its state can be checked after the second show.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        MessageDialog.show(home.get(), "提示", "二", "确定");
        // The second dialog is created but not shown, while the first stays up and is the only
        // dialog counted.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(first.isShowing());
        assertEquals(1, BaseDialog.getSize());
        // Destroying the home activity must dismiss the remaining dialog and bring the count to
        // zero.
        home.destroy();
        assertFalse(first.isShowing());
        assertEquals(0, BaseDialog.getSize());
    }

    @Test
    public void backOnceShowsTheExitToastAndTwiceFinishes() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: the exit hint toast appears and the activity stays
        // open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出亳州旅游", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A second press right after the first finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
