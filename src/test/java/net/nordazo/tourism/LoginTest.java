/*
 * Login and session tests cover the login form's checks and server answers, plus what a successful
 * login stores and where it leads. They also cover the profile prompt for a member without a
 * nickname and the news icon's login gate. The static helpers home and frag are shared with
 * MineTest to open HomeActivity on the Mine tab and to find a fragment's view. Results are read
 * from toasts, dialogs, shared preferences, Common's fields and the next started intent.
 */
package net.nordazo.tourism;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.LoginActivity;
import net.nordazo.tourism.activity.NewsActivity;
import net.nordazo.tourism.activity.PersonCenterActivity;
import net.nordazo.tourism.fragment.HomeFragment;
import net.nordazo.tourism.fragment.MineFragment;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** HomeActivity started with "mine"=1 (and "type" when given). */
    static HomeActivity home(String type) {
        Intent i = new Intent(app(), HomeActivity.class).putExtra("mine", 1).putExtra("type", type);
        return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
    }

    static View frag(HomeActivity a, Class<?> type) {
        // Runs pending fragment transactions first; it returns null when no fragment of the type
        // is attached, or when that fragment has no view.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void loginChecksFieldsShowsServerInfoAndOpensMineTab() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone), pwd = a.findViewById(R.id.et_password);
        View login = a.findViewById(R.id.ll_login);
        // An empty phone is checked before an empty password.
        login.performClick();
        awaitToast("请输入手机号");
        phone.setText("13800000001");
        login.performClick();
        awaitToast("请输入密码");
        assertNull(ShadowDialog.getLatestDialog()); // no request: PostUtil shows its progress while sending
        pwd.setText("000000");
        login.performClick();
        // The server refuses the wrong password, and Common.u_id must stay empty.
        awaitToast("密码错误");
        assertEquals("", Common.u_id);

        pwd.setText("123456");
        login.performClick();
        // On success the activity finishes and starts HomeActivity on the Mine tab in a new,
        // cleared task.
        await(a::isFinishing);
        Intent i = next();
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("mine", 0));
        assertNull(i.getStringExtra("type"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        SharedPreferences sp = app().getSharedPreferences("Tourism", Context.MODE_PRIVATE);
        // Preferences and Common must hold the same four values; the id and role were never typed,
        // so they come from the login answer, and the phone comes from the form.
        assertEquals("1|123456|2|13800000001", sp.getString("u_id", "") + "|" + sp.getString("password", "")
                + "|" + sp.getString("role_id", "") + "|" + sp.getString("phone", ""));
        assertEquals("1|123456|2|13800000001", Common.u_id + "|" + Common.pwd + "|" + Common.role_id + "|" + Common.phone);

        // Starting Home from that intent shows Mine, whose name arrives from the server.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, i).setup().get();
        await(() -> "游客一号".equals(text(frag(h, MineFragment.class), R.id.tv_name)));
    }

    @Test
    public void memberWithoutNicknameIsAskedToCompleteTheProfile() {
        // Member 2 with type "1" gets the profile dialog; cancel closes it without starting
        // anything, and confirm opens PersonCenterActivity.
        login("2", "1");
        Dialog d = profileDialog(home("1"));
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(next());

        d = profileDialog(home("1"));
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals(PersonCenterActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Walks the shown dialogs from the newest back and returns the first that has a confirm button
     * and is still showing; with none, the index passes 0 and get() throws, failing the test.
     */
    private static Dialog profileDialog(HomeActivity a) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int n = shown.size() - 1; ; n--) {
            if (shown.get(n).findViewById(R.id.tv_confirm) != null && shown.get(n).isShowing()) {
                return shown.get(n);
            }
        }
    }

    @Test
    public void homeNewsIconNeedsLogin() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same view is clicked twice, so the login check is made at each click, not when the
        // fragment was built: first LoginActivity, then NewsActivity after login().
        View news = frag(a, HomeFragment.class).findViewById(R.id.iv_news);
        news.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        login("1", "2");
        news.performClick();
        assertEquals(NewsActivity.class.getName(), next().getComponent().getClassName());
    }
}
