/*
 * Robolectric tests drive the Moment tab of HomeActivity against the test server, covering the
 * feed's first page and its offline cache, paging, pull-to-refresh, keyword search, opening
 * details, the per-post menu, the release buttons' login gate and failure toasts. Each test calls
 * open first, which sets the field a that every other helper reads. rv idles the main looper
 * before each lookup so posted adapter updates have landed, and row scrolls first so a view holder
 * exists for the asked position. Request checks read bbs, the parameters last recorded for the
 * feed path.
 */
package net.nordazo.tourism;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.LoginActivity;
import net.nordazo.tourism.activity.MomentDetailsActivity;
import net.nordazo.tourism.activity.ReleaseActivity;
import net.nordazo.tourism.activity.ReportActivity;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.MyOkhttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentTest extends AppTest {

    /**
     * Activity under test; it is null until open runs, so every helper below needs open to have
     * been called.
     */
    private HomeActivity a;

    /** HomeActivity with the Moment tab shown; waits for n rows. */
    private void open(int n) {
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.ll_moment).performClick();
        rows(n);
    }

    private RecyclerView rv() {
        // Idling first runs callbacks already posted to the main thread, such as network answers
        // and layout, so the returned list reflects them; every helper looks the list up through
        // here for that reason.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.rv_list);
    }

    private void rows(int n) {
        // The count must match exactly, so this also waits for a list to shrink, as from 13 back
        // to 10 after a reload.
        await(() -> rv().getAdapter().getItemCount() == n);
    }

    private View row(int i) {
        // findViewHolderForAdapterPosition gives null for positions not laid out, so the row is
        // scrolled into view first, as for row(12) once 13 rows exist.
        scrollTo(i);
        return rv().findViewHolderForAdapterPosition(i).itemView;
    }

    private String title(int i) {
        return text(row(i), R.id.tv_name);
    }

    private void scrollTo(int i) {
        rv().scrollToPosition(i);
        // This call is made only for its looper idle, which lets the scroll's layout pass run.
        rv();
    }

    private Map<String, String> bbs() {
        return server.last.get("/Bbs/index");
    }

    private Dialog menu(int i) {
        // The status icon on a row opens that post's menu, which the latest shown dialog is taken
        // to be.
        row(i).findViewById(R.id.iv_status).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedBindsPageOneCachesItAndShowsTheCacheOffline() {
        // Logging in before open is what makes login_member_id "1" in the feed request.
        login("1", "2");
        open(10);
        assertEquals("1", bbs().get("page"));
        assertEquals("1", bbs().get("picpath"));
        assertEquals("1", bbs().get("login_member_id"));
        View r = row(0);
        assertEquals("周末露营", text(r, R.id.tv_name));
        assertEquals("今天去了周末露营，风景很好，推荐大家去看看。", text(r, R.id.tv_content));
        assertEquals("39", text(r, R.id.tv_num));
        assertEquals("游客一号", text(r, R.id.tv_person_name));
        await(() -> ((ImageView) row(0).findViewById(R.id.iv_header)).getDrawable() != null
                && ((ImageView) row(0).findViewById(R.id.iv_pic)).getDrawable() != null);
        RecyclerView.ViewHolder h = rv().findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) rv().getAdapter()).onBindViewHolder(h, 1); // the card again, for a moment without pictures
        assertNull(((ImageView) h.itemView.findViewById(R.id.iv_pic)).getDrawable());
        assertTrue(ACache.get(app()).getAsString("moment_list").contains("周末露营"));

        // With the server stopped and no active network, a fresh open still gets 10 rows, which
        // can only come from the cached list.
        server.stop();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(10);
        assertEquals("周末露营", title(0));
    }

    @Test
    public void pullReloadsPageOneScrollingAppendsTheShortLastPageAndNothingFoundShowsTheEmptyView() throws Exception {
        open(10);
        // Reaching the last of 10 rows asks for page 2, whose 3 rows bring the total to 13.
        scrollTo(9);
        rows(13);
        assertEquals("2", bbs().get("page"));
        assertEquals("春日赏花", title(12));
        // Scrolling away and back to the end, then waiting, leaves page 2 as the last request, so
        // the short page stopped further paging.
        scrollTo(0);
        scrollTo(12);
        Thread.sleep(300);
        assertEquals("2", bbs().get("page"));
        ((SmartRefreshLayout) a.findViewById(R.id.sr_fresh)).autoRefresh();
        rows(10);
        assertEquals("1", bbs().get("page"));
        ((EditText) a.findViewById(R.id.et_search)).setText("无此内容");
        rows(1);
        assertEquals("暂无数据", ((TextView) row(0)).getText().toString());
    }

    @Test
    public void searchRestartsFromPageOneWithTheKeywordAndClearingSendsNone() {
        open(10);
        scrollTo(9);
        rows(13);
        EditText search = a.findViewById(R.id.et_search);
        // A keyword replaces the 13 loaded rows with page 1 of the matches, and the request
        // carries both the keyword and page 1.
        search.setText("古城");
        rows(1);
        assertEquals("古城", bbs().get("keyword"));
        assertEquals("1", bbs().get("page"));
        assertEquals("古城漫步", title(0));
        // Clearing the text sends no keyword parameter at all rather than an empty one.
        search.setText("");
        rows(10);
        assertNull(bbs().get("keyword"));
        assertEquals("周末露营", title(0));
        search.setText("古");
        search.setText("古城"); // before the first answer: only the last text's answer fills the list
        settle();
        assertEquals(1, rv().getAdapter().getItemCount());
    }

    @Test
    public void tapOpensDetailsAndOnlyAResultIntentReloads() {
        open(10);
        scrollTo(9);
        rows(13);
        // Two passes: a result with no data keeps the 13 rows, while a result carrying an Intent
        // reloads page 1 and leaves 10.
        for (Intent data : new Intent[]{null, new Intent()}) {
            row(0).performClick();
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MomentDetailsActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals("13", r.intent.getStringExtra("id"));
            // Only the low 16 bits are compared, since a request started from a support fragment
            // carries extra bits above them.
            assertEquals(11, r.requestCode & 0xffff);
            shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
            rows(data == null ? 13 : 10);
        }
    }

    @Test
    public void menuShieldsThePostHidesTheAuthorReportsAndCancels() throws Exception {
        login("1", "2");
        open(10);
        // Row 1's post is not the logged-in user's, so its menu hides delete.
        Dialog d = menu(1);
        assertEquals(View.GONE, d.findViewById(R.id.tv_delete).getVisibility());
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());

        menu(0).findViewById(R.id.tv_report).performClick();
        Intent i = next();
        assertEquals(ReportActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("ty"));
        assertEquals("13", i.getStringExtra("id"));

        menu(0).findViewById(R.id.tv_shield).performClick();
        awaitToast("屏蔽成功");
        rows(9);
        assertEquals("戏楼听戏", title(0));

        // Clearing toasts lets awaitToast wait for a new success toast rather than match the
        // earlier one.
        ShadowToast.reset();
        // Hiding an author sends their member id and drops all their posts, here two, leaving 8.
        menu(0).findViewById(R.id.tv_no_see).performClick();
        awaitToast("屏蔽成功");
        rows(8);
        assertEquals("2", server.last.get("/Shield/member").get("id"));
        assertEquals("雨后古井", title(0));
        assertEquals("春日赏花", title(7));

        // the second post is shielded while the first one's answer still waits
        View second = row(1).findViewById(R.id.iv_status);
        menu(0).findViewById(R.id.tv_shield).performClick();
        while (MyOkhttpClient.getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        second.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shield).performClick();
        rows(6);
        assertEquals("森林徒步", title(0));
    }

    @Test
    public void deleteShowsOnOwnPostsAndRemovesItAfterConfirm() {
        login("1", "2");
        open(10);
        // Row 0 is the logged-in user's post, so delete is shown.
        Dialog d = menu(0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_delete).getVisibility());
        d.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the progress dialog appear after the confirm, and the later check shows it
        // is closed once the answer arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog p = ShadowDialog.getLatestDialog();
        assertTrue(p instanceof ProgressDialog);
        awaitToast("删除成功");
        assertFalse(p.isShowing());
        // Delete goes to the add path with the post id.
        assertEquals("13", server.last.get("/Bbs/addBbs").get("id"));
        rows(9);
        assertEquals("戏楼听戏", title(0));
    }

    @Test
    public void releaseNeedsLogin() {
        open(10);
        // The first pass runs logged out and expects LoginActivity from both buttons; the second
        // logs in and expects ReleaseActivity.
        for (String user : new String[]{"", "1"}) {
            if (!user.isEmpty()) {
                login(user, "2");
            }
            for (int id : new int[]{R.id.tv_release, R.id.iv_add}) {
                a.findViewById(id).performClick();
                assertEquals((user.isEmpty() ? LoginActivity.class : ReleaseActivity.class).getName(), next().getComponent().getClassName());
            }
        }
    }

    @Test
    public void failedRequestsShowTheirMessages() {
        login("1", "2");
        open(10);
        // The server is stopped after the feed has loaded, so the delete and the refresh both
        // fail, each with its own toast.
        server.stop();
        menu(0).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitToast("网络出错");
        ((SmartRefreshLayout) a.findViewById(R.id.sr_fresh)).autoRefresh();
        awaitToast("获取数据失败");
    }
}
