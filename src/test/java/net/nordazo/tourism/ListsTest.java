/*
 * Tests list screens fed by the local API server: the guide search and its detail page, the
 * member's activities, and the local-order list with refresh, paging and its empty state. Screens
 * reached from Mine are opened through HomeActivity, so each one is built from the intent Mine
 * actually sends. Each test waits for the adapter count the server's data should give, because
 * rows arrive from calls finishing on other threads.
 */
package net.nordazo.tourism;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.tourism.activity.GuideSearchActivity;
import net.nordazo.tourism.activity.GuideSearchDetailsActivity;
import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.LocalOrderDetailsActivity;
import net.nordazo.tourism.activity.LocalOrderListActivity;
import net.nordazo.tourism.activity.MyActiveActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTest {

    /** Opens a Mine row and starts the screen it asks for. */
    private static <T extends android.app.Activity> ActivityController<T> fromMine(int row, Class<T> type) {
        // A login must be set beforehand; otherwise Mine starts LoginActivity and the class check
        // fails.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.ll_mine).performClick();
        // Idling applies the tab's fragment transaction, so the row view exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(row).performClick();
        Intent i = next();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets whatever extras Mine added.
        return Robolectric.buildActivity(type, i).setup();
    }

    private static int count(ListView lv) {
        // -1 means no adapter yet, so a wait for 0 rows is not met before the list was filled.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    @Test
    public void guideSearchListsMatchesAndDetailsShowTheGuide() {
        GuideSearchActivity g = Robolectric.buildActivity(GuideSearchActivity.class).setup().get();
        ListView lv = g.findViewById(R.id.lv_list);
        // Searching for 李 should match exactly one guide.
        g.<android.widget.EditText>findViewById(R.id.et_search).setText("李");
        g.findViewById(R.id.tv_search).performClick();
        await(() -> count(lv) == 1);
        // getView with a null convertView inflates a fresh row, whose texts are then read.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("李芳", text(row, R.id.tv_name));
        assertEquals("D-3416-002", text(row, R.id.tv_num));
        // The item click starts the detail screen, which is built from that intent and must show
        // all six fields.
        lv.performItemClick(row, 0, 0);
        GuideSearchDetailsActivity d = Robolectric.buildActivity(GuideSearchDetailsActivity.class, next()).setup().get();
        View root = d.getWindow().getDecorView();
        int[] ids = {R.id.tv_num, R.id.tv_name, R.id.tv_sex, R.id.tv_language, R.id.tv_level, R.id.tv_travel};
        String[] want = {"D-3416-002", "李芳", "女", "普通话、英语", "中级", "南湖旅行社"};
        for (int i = 0; i < ids.length; i++) assertEquals(want[i], text(root, ids[i]));
        d.findViewById(R.id.iv_header).performClick();
        Intent pic = next();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        // Tapping the guide's avatar opens PicActivity with a one-item list, starting at position
        // 0.
        assertEquals(Arrays.asList(Common.imgUri + "pic/guide2.png"), pic.getSerializableExtra("list"));
        assertEquals(0, pic.getIntExtra("pos", -1));
    }

    @Test
    public void myActivitiesListTheMembersActivities() {
        login("1", "2");
        // ll_complain is the Mine row that opens the member's activities.
        ListView lv = fromMine(R.id.ll_complain, MyActiveActivity.class).get().findViewById(R.id.lv_list);
        await(() -> count(lv) == 3);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("春季书画展", text(row, R.id.tv_name));
        assertEquals("参与类别：书法,国画", text(row, R.id.tv_content));
        assertEquals("活动时间：2024-04-01至2024-04-15", text(row, R.id.tv_time));
        // Only the first row's picture is awaited, since it loads after the texts.
        await(() -> ((ImageView) row.findViewById(R.id.iv_pic)).getDrawable() != null);
        lv.getAdapter().getView(2, row, lv); // the row again, for an activity without a picture
        // Reusing the same row view checks that the adapter clears the earlier picture instead of
        // keeping it.
        assertNull(((ImageView) row.findViewById(R.id.iv_pic)).getDrawable());
    }

    @Test
    public void localOrdersPullLoadMoreNoDataAndDetails() {
        login("1", "2");
        ActivityController<LocalOrderListActivity> c = fromMine(R.id.rl_local, LocalOrderListActivity.class);
        LocalOrderListActivity l = c.get();
        ListView lv = l.findViewById(R.id.lv_list);
        // The first page holds ten orders and hides the no-data view.
        await(() -> count(lv) == 10);
        assertEquals(View.GONE, l.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("药茶", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
        // The adapter object is kept so a refreshed list can be told apart by a new adapter, not
        // only by its count.
        Object first = lv.getAdapter();
        SmartRefreshLayout sr = l.findViewById(R.id.sr_fresh);
        sr.autoRefresh();
        await(() -> lv.getAdapter() != first && count(lv) == 10);

        // The list sits two levels inside a ScrollView; scrolling to the bottom of its content
        // must bring the next page, two more orders.
        ScrollView sv = (ScrollView) lv.getParent().getParent();
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        await(() -> count(lv) == 12);
        // Position 11 is the twelfth order, whose id extra is "12".
        lv.performItemClick(null, 11, 11);
        Intent detail = next();
        assertEquals(LocalOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
        c.pause().resume(); // back from the details: page one again, nothing appended twice
        await(() -> count(lv) == 10);

        // Member 2 with role 1 has no local orders, so the adapter is set with zero rows and the
        // no-data view shows.
        login("2", "1");
        LocalOrderListActivity empty = Robolectric.buildActivity(LocalOrderListActivity.class).setup().get();
        await(() -> count(empty.findViewById(R.id.lv_list)) == 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_data).getVisibility());
    }
}
