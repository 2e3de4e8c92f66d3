/*
 * Tests the Mine tab and the screens behind it: the member header and its cache, each link's
 * target, the settings pages, and the two-step write-off of an account. mine() opens HomeActivity
 * on Mine through LoginTest's helpers, so a login must be set first. Answers come from the local
 * API server, and the offline case clears the active network so the header must come from the
 * cache. The write-off test walks the form's checks in order and ends with the session wiped from
 * preferences and Common.
 */
package net.nordazo.tourism;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import net.nordazo.tourism.activity.AboutUsActivity;
import net.nordazo.tourism.activity.HotelOrderListActivity;
import net.nordazo.tourism.activity.LineOrderListActivity;
import net.nordazo.tourism.activity.LocalOrderListActivity;
import net.nordazo.tourism.activity.LoginActivity;
import net.nordazo.tourism.activity.MyActiveActivity;
import net.nordazo.tourism.activity.MyConcernActivity;
import net.nordazo.tourism.activity.MyFansActivity;
import net.nordazo.tourism.activity.MyFavoriteActivity;
import net.nordazo.tourism.activity.MyHistoryActivity;
import net.nordazo.tourism.activity.NewsActivity;
import net.nordazo.tourism.activity.PersonalPageActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.activity.ScenicOrderListActivity;
import net.nordazo.tourism.activity.SettingActivity;
import net.nordazo.tourism.activity.ShoppingCartActivity;
import net.nordazo.tourism.activity.WriteOffActivity;
import net.nordazo.tourism.fragment.MineFragment;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.nordazo.tourism.LoginTest.frag;
import static net.nordazo.tourism.LoginTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    private static View mine() {
        // Each call builds a new HomeActivity, so the header loads again with the current login
        // and network.
        return frag(home(null), MineFragment.class);
    }

    @Test
    public void mineTabShowsTheMemberCachesItAndOpensTheAvatar() {
        login("2", "1");
        View v = mine();
        // For member 2 with role 1 the answer is cached under person_info, and the tv_wenLv label
        // stays hidden.
        await(() -> ACache.get(app()).getAsString("person_info") != null);
        assertEquals(View.GONE, v.findViewById(R.id.tv_wenLv).getVisibility());

        // Member 1 with role 2 sees the label, along with the name and counts from the server.
        login("1", "2");
        View m = mine();
        await(() -> "游客一号".equals(text(m, R.id.tv_name)));
        assertEquals("3", text(m, R.id.tv_concern_num));
        assertEquals("5", text(m, R.id.tv_fans_num));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_wenLv).getVisibility());
        ImageView avatar = m.findViewById(R.id.iv_header);
        // The wait ends once the drawable is no longer the app_icon resource, that is, after the
        // avatar image was set.
        await(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.app_icon);
        avatar.performClick();
        Intent pic = next();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(Arrays.asList(Common.imgUri + "pic/avatar1.png"), pic.getSerializableExtra("list"));

        // With no network a fresh Mine must still show the name and fan count, which it can only
        // get from the person_info cache.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View off = mine();
        assertEquals("游客一号", text(off, R.id.tv_name));
        assertEquals("5", text(off, R.id.tv_fans_num));
    }

    @Test
    public void mineLinksOpenTheirScreens() {
        login("1", "2");
        View m = mine();
        // Fourteen rows; the concern, fans and homepage rows also pass the member id "1".
        Object[][] links = {{R.id.ll_news, NewsActivity.class}, {R.id.ll_shopping_cart, ShoppingCartActivity.class},
                {R.id.ll_love, MyFavoriteActivity.class}, {R.id.ll_concern, MyConcernActivity.class},
                {R.id.ll_fans, MyFansActivity.class}, {R.id.tv_homepage, PersonalPageActivity.class},
                {R.id.ll_history, MyHistoryActivity.class}, {R.id.ll_complain, MyActiveActivity.class},
                {R.id.rl_ticket, ScenicOrderListActivity.class}, {R.id.rl_hotel, HotelOrderListActivity.class},
                {R.id.rl_line, LineOrderListActivity.class}, {R.id.rl_local, LocalOrderListActivity.class},
                {R.id.ll_setting, SettingActivity.class}, {R.id.ll_report, AboutUsActivity.class}};
        // i keeps the last intent, the one from ll_report, for the checks after the loop.
        Intent i = null;
        for (Object[] link : links) {
            m.findViewById((Integer) link[0]).performClick();
            i = next();
            assertEquals(((Class<?>) link[1]).getName(), i.getComponent().getClassName());
            int id = (Integer) link[0];
            if (id == R.id.ll_concern || id == R.id.ll_fans || id == R.id.tv_homepage) {
                assertEquals("1", i.getStringExtra("id"));
            }
        }
        // The report row opens AboutUsActivity on a forum list page, checked through the WebView's
        // last loaded URL.
        assertEquals("互动回应", i.getStringExtra("name"));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, i).setup().get();
        assertTrue(shadowOf((WebView) about.findViewById(R.id.wv_web)).getLastLoadedUrl().contains("/Bbs/showList/"));
    }

    @Test
    public void settingsRowsOpenThePagesAndWriteOff() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each settings row opens AboutUsActivity with its caption, which must load
        // pages/<name>.html under imgUri; the load is awaited.
        String[][] rows = {{"关于我们", "about"}, {"用户协议", "agreement"}, {"隐私政策", "privacy"}};
        int[] ids = {R.id.ll_about, R.id.ll_agreement, R.id.ll_privacy};
        for (int n = 0; n < 3; n++) {
            s.findViewById(ids[n]).performClick();
            Intent i = next();
            assertEquals(rows[n][0], i.getStringExtra("name"));
            WebView web = Robolectric.buildActivity(AboutUsActivity.class, i).setup().get().findViewById(R.id.wv_web);
            String url = Common.imgUri + "pages/" + rows[n][1] + ".html";
            await(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        }
        s.findViewById(R.id.ll_write_off).performClick();
        assertEquals(WriteOffActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Clicks a button of the newest AlertDialog; write-off shows one when the screen starts and
     * one on each submit.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void writeOffChecksAsksTwiceAndClearsTheSession() {
        login("1", "2");
        Common.phone = "13800000001";
        WriteOffActivity w = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        // Declining the first dialog finishes the screen at once.
        press(BUTTON_NEGATIVE);
        assertTrue(w.isFinishing());

        WriteOffActivity a = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        // Accepting it leaves the form open.
        press(BUTTON_POSITIVE);
        EditText phone = a.findViewById(R.id.et_phone), code = a.findViewById(R.id.et_code);
        View submit = a.findViewById(R.id.ll_submit), getCode = a.findViewById(R.id.ll_code);
        // The checks run in order: an empty phone, then a wrong length (4 and 12 digits), then an
        // empty code; getCode and submit both apply the phone check.
        submit.performClick();
        awaitToast("请输入手机号");
        phone.setText("1380");
        getCode.performClick();
        awaitToast("请输入正确的手机号");
        phone.setText("138000000012");
        submit.performClick();
        awaitToast("请输入正确的手机号");
        phone.setText("13900000000");
        submit.performClick();
        awaitToast("请输入验证码");
        // 13900000000 is well formed but not registered, so no code is sent and the button text
        // stays unchanged.
        getCode.performClick();
        awaitToast("手机号未注册");
        assertEquals("获取验证码", text(a.getWindow().getDecorView(), R.id.tv_code));
        // The member's own phone gets a code and starts the countdown shown on the button.
        phone.setText("13800000001");
        getCode.performClick();
        awaitToast("验证码已发送");
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_code).endsWith("秒后重试"));

        SharedPreferences sp = app().getSharedPreferences("Tourism", Context.MODE_PRIVATE);
        // A wrong code is refused after the second confirm, leaving the stored login and
        // Common.u_id intact.
        code.setText("000000");
        submit.performClick();
        press(BUTTON_POSITIVE);
        awaitToast("验证码错误");
        assertEquals("1|123456|1", sp.getString("u_id", "") + "|" + sp.getString("password", "") + "|" + Common.u_id);

        // The right code wipes the id, password, phone and role from preferences and Common, then
        // opens LoginActivity.
        code.setText("123456");
        submit.performClick();
        press(BUTTON_POSITIVE);
        awaitToast("注销成功");
        assertEquals("", sp.getString("u_id", "") + sp.getString("password", "") + sp.getString("phone", "")
                + sp.getString("role_id", "") + Common.u_id + Common.pwd + Common.phone);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
