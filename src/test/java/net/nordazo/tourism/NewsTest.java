/*
 * Robolectric tests cover HomeActivity's news and supervise lists, the WebActivity page a news
 * item opens with its back button and share sheet, and the home weather tap. Static helpers build
 * a fresh HomeActivity each time: list clicks a tab and waits for lv_list to exist with an exact
 * count, row inflates a new row view from the adapter, and web chains them to open the first news
 * item's page from the started intent. sheet, share and install act on the popup share sheet and
 * the shadow package manager.
 */
package net.nordazo.tourism;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;


import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.WebActivity;
import net.nordazo.tourism.fragment.InformationFragment;
import net.nordazo.tourism.model.TourismInfo;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    private static ListView list(HomeActivity a, int tab, int rows) {
        a.findViewById(tab).performClick();
        // The list view is checked for null inside the wait because it exists only once the tab's
        // content is attached.
        await(() -> a.findViewById(R.id.lv_list) != null && ((ListView) a.findViewById(R.id.lv_list)).getCount() == rows);
        return a.findViewById(R.id.lv_list);
    }

    private static View row(ListView lv, int i) {
        // A null convert view makes the adapter inflate and bind a new row on each call, so rows
        // can be read without any layout.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** WebActivity as the first news item opens it. */
    private static WebActivity web() {
        ListView lv = list(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.ll_news, 4);
        lv.performItemClick(row(lv, 0), 0, 0);
        // The item click records a started intent; next returns it and the WebActivity is built
        // from it.
        return Robolectric.buildActivity(WebActivity.class, next()).setup().get();
    }

    private static View sheet(WebActivity a) {
        a.findViewById(R.id.ll_title_right).performClick();
        // The sheet is whatever popup window the application shadow recorded last, so it must be
        // read right after the click.
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    private static void share(WebActivity a, int id, String toast) {
        // Comparing counts before and after proves the click showed exactly one new toast instead
        // of leaving an old one as the latest.
        int n = ShadowToast.shownToastCount();
        sheet(a).findViewById(id).performClick();
        assertEquals(n + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        // Registering the package lets the share code find that app installed.
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    @Test
    public void newsListShowsTheChannelAndATapOpensThePageWithItsTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView lv = list(home, R.id.ll_news, 4);
        assertEquals("五一假期景区开放公告", text(row(lv, 0), R.id.tv_title));
        assertEquals("请爱护景区环境，文明出游。", text(row(lv, 3), R.id.tv_intro));
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("芍药花节开幕", intent.getStringExtra("name"));
        assertEquals("芍药花节开幕", ((TourismInfo) intent.getSerializableExtra("info")).getTitle());

        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page address is Common.imgUri followed by the item's page path, and the title bar
        // shows the name extra.
        assertEquals(Common.imgUri + "pages/news2.html", shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals("芍药花节开幕", text(a.getWindow().getDecorView(), R.id.tv_title_name));
    }

    @Test
    public void webBackWalksHistoryThenClosesAndTheShareSheetSharesOrOpensTheBrowser() {
        WebActivity a = web();
        ShadowWebView wv = shadowOf((WebView) a.findViewById(R.id.wv_web));
        wv.pushEntryToHistory(Common.imgUri + "pages/news1.html");
        wv.pushEntryToHistory(Common.imgUri + "pages/news2.html");
        // With two history entries the first back goes back inside the WebView and the activity
        // stays; with none left the second back finishes it.
        a.findViewById(R.id.ll_title_go_back).performClick();
        assertEquals(1, wv.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ll_title_go_back).performClick();
        assertTrue(a.isFinishing());

        a = web();
        // With no apps installed, both WeChat targets show the not-installed toast and QQ and
        // Weibo show the failure toast.
        share(a, R.id.ll_weixin, "您还没有安装微信");
        share(a, R.id.ll_pyq, "您还没有安装微信");
        share(a, R.id.ll_qq, "分享失败");
        share(a, R.id.ll_wb, "分享失败");

        install("com.tencent.mobileqq");
        sheet(a).findViewById(R.id.ll_qq).performClick();
        Intent qq = next();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // A RESULT_OK answer from QQ with a data Intent shows the success toast.
        shadowOf(a).receiveResult(qq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        install("com.sina.weibo");
        sheet(a).findViewById(R.id.ll_wb).performClick();
        Intent wb = next();
        assertEquals("com.sina.weibo", wb.getPackage());
        // Weibo's result carries its error code extra; code 1 shows the cancelled toast.
        shadowOf(a).receiveResult(wb, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        sheet(a).findViewById(R.id.ll_browser).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The browser intent opens the page the first news item loaded.
        assertEquals(Common.imgUri + "pages/news1.html", view.getDataString());

        View cancel = sheet(a).findViewById(R.id.btn_concel);
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        cancel.performClick();
        assertFalse(popup.isShowing());

        // without a page the share button opens nothing
        Robolectric.buildActivity(WebActivity.class).setup().get().findViewById(R.id.ll_title_right).performClick();
        assertSame(popup, shadowOf((Application) app()).getLatestPopupWindow());
    }

    private static View news(HomeActivity a) {
        // Gives the view of the visible InformationFragment, or null while none is attached or
        // shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment && !f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void weatherTapOnHomeSelectsNewsAndShowsTheWeather() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.rl_weather).performClick();
        // The weather tap switches to the news tab, whose weather row fills in once the answer
        // arrives; the news tab icon switches to its selected image.
        await(() -> news(a) != null && "23℃".equals(text(news(a), R.id.tv_weather)));
        assertEquals(View.VISIBLE, news(a).findViewById(R.id.ll_weather).getVisibility());
        assertEquals(R.mipmap.home_news_s, shadowOf(((ImageView) a.findViewById(R.id.iv_news)).getDrawable()).getCreatedFromResId());
        await(() -> ((ImageView) news(a).findViewById(R.id.iv_weather)).getDrawable() != null);
    }

    @Test
    public void superviseTabListsTheReportsWithStatusIcons() {
        // The supervise list is loaded after a login; each row's icon reflects its report's
        // status, one distinct icon per row here.
        login("1", "2");
        ListView lv = list(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.ll_supervise, 3);
        int[] icons = {R.mipmap.report_un, R.mipmap.report_has, R.mipmap.report_un_use};
        String[] titles = {"景区门口乱停车", "商户哄抬价格", "重复举报"};
        for (int i = 0; i < 3; i++) {
            View row = row(lv, i);
            assertEquals(titles[i], text(row, R.id.tv_title));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("2024-05-06 16:45", text(row(lv, 2), R.id.tv_time));
    }
}
