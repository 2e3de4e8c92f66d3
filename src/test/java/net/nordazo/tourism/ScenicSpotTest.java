/*
 * Robolectric tests cover ScenicSpotActivity: the first page and its cache, paging, keyword
 * search, the level, distance and price filters, the offline fallback, the location permission and
 * the AMap privacy gate, and the detail activity. The hook that runs before and after each test
 * clears the map SDK privacy flags, so location stays off unless a test agrees. open waits for an
 * exact row count, row measures and lays the list out at a given height so holders exist for far
 * rows (8000 or 20000 px tall), and choose opens a filter popup and picks an option.
 */
package net.nordazo.tourism;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.MapsInitializer;

import net.nordazo.tourism.activity.ScenicSpotActivity;
import net.nordazo.tourism.activity.ScenicSpotDetailsActivity;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScenicSpotTest extends AppTest {

    @Before
    @After
    public void noPrivacyAgreement() {
        // Clearing both flags before and after every test keeps one test's agreement from reaching
        // the next.
        MapsInitializer.updatePrivacyShow(app(), false, false);
        MapsInitializer.updatePrivacyAgree(app(), false);
    }

    private static ScenicSpotActivity open(int rows) {
        ScenicSpotActivity a = Robolectric.buildActivity(ScenicSpotActivity.class).setup().get();
        await(() -> list(a).getAdapter().getItemCount() == rows);
        return a;
    }

    private static RecyclerView list(ScenicSpotActivity a) {
        return a.findViewById(R.id.rv_list);
    }

    /** Lays the list out (h px tall) and returns row i. */
    private static View row(ScenicSpotActivity a, int i, int h) {
        RecyclerView rv = list(a);
        // The height decides how many rows are laid out: 1920 px covers the first rows, while far
        // positions need a taller list.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(h, EXACTLY));
        rv.layout(0, 0, 1080, h);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void scrollTo(ScenicSpotActivity a, int position) {
        list(a).scrollToPosition(position);
        // Scrolling then laying out brings the position into view, and reaching the last row is
        // what asks for the next page.
        row(a, position, 1920);
    }

    private static void search(ScenicSpotActivity a, String keyword, int rows) {
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        await(() -> list(a).getAdapter().getItemCount() == rows);
    }

    /** Opens the tab's options and picks one (-1: the any-level row). */
    private static ListView choose(ScenicSpotActivity a, int tab, int position) {
        // Comparing against the previous popup makes the wait end only when this tab has shown a
        // new one.
        PopupWindow before = shadowOf((Application) app()).getLatestPopupWindow();
        a.findViewById(tab).performClick();
        await(() -> shadowOf((Application) app()).getLatestPopupWindow() != before);
        View popup = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ListView lv = popup.findViewById(R.id.lv_choice);
        // A negative position clicks the header row that clears the filter; any other picks that
        // option.
        if (position < 0) {
            popup.findViewById(R.id.tv_choice).performClick();
        } else {
            lv.performItemClick(null, position, position);
        }
        return lv;
    }

    private static String label(ListView lv, int position) {
        // Reads the option text from a freshly inflated row of the popup list.
        return text(lv.getAdapter().getView(position, null, lv), R.id.tv_name);
    }

    @Test
    public void opensPageOneThroughTheAdapterAndCachesIt() {
        ScenicSpotActivity a = open(10);
        View r = row(a, 0, 8000);
        assertEquals("古城墙公园", text(r, R.id.tv_name));
        assertEquals("游客量100/1500", text(r, R.id.tv_tourist));
        assertEquals("分 | 热度37", text(r, R.id.tv_num));
        assertEquals("4.1", text(r, R.id.tv_score));
        assertEquals("可购票", text(r, R.id.tv_can_buy));
        assertEquals("5A景区", text(r, R.id.tv_status));
        assertEquals(View.GONE, r.findViewById(R.id.ll_address).getVisibility());
        // A priced spot shows its price and hides the free tag, while row 1 below is free and
        // shows the reverse.
        assertEquals("¥40.00", text(r, R.id.tv_money));
        assertEquals(View.GONE, r.findViewById(R.id.tv_free).getVisibility());
        r = row(a, 1, 8000);
        assertEquals("可预定", text(r, R.id.tv_can_buy));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_free).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.tv_money).getVisibility());
        assertEquals(View.GONE, row(a, 3, 8000).findViewById(R.id.tv_can_buy).getVisibility());
        assertEquals("其他", text(row(a, 5, 8000), R.id.tv_status));
        assertTrue(ACache.get(a).getAsString("scenic_list").contains("运河文化园"));
    }

    @Test
    public void loadMoreAppendsPageTwoAndAShortPageEndsIt() {
        ScenicSpotActivity a = open(10);
        scrollTo(a, 9);
        // Page 2 adds 4 rows to the first 10; as fewer than 10 came back, scrolling to the end
        // again leaves the page field at 2.
        await(() -> list(a).getAdapter().getItemCount() == 14);
        assertEquals("戏楼文化街", text(row(a, 13, 20000), R.id.tv_name));
        scrollTo(a, 0);
        scrollTo(a, 13);
        assertEquals(2, (int) ReflectionHelpers.getField(a, "page"));
    }

    @Test
    public void eachKeywordEditRestartsFromPageOne() {
        ScenicSpotActivity a = open(10);
        scrollTo(a, 9);
        await(() -> list(a).getAdapter().getItemCount() == 14);
        // Each keyword replaces the list with page 1 of its matches, 3 rows and then 2, even after
        // two pages were loaded.
        search(a, "公园", 3);
        assertEquals("森林公园", text(row(a, 2, 8000), R.id.tv_name));
        search(a, "文化", 2);
        assertEquals("戏楼文化街", text(row(a, 1, 8000), R.id.tv_name));
        ((EditText) a.findViewById(R.id.et_search)).setText("古");
        ((EditText) a.findViewById(R.id.et_search)).setText("古城"); // before the first answer
        settle();
        assertEquals(1, list(a).getAdapter().getItemCount());
    }

    @Test
    public void levelDistanceAndPriceFilter() {
        // A set position in Common lets the distance filter measure from a known point.
        Common.lng = 115.784;
        Common.lat = 33.853;
        ScenicSpotActivity a = open(10);
        // Level option 1 leaves 4 rows and sets the tab label; the header row then restores all
        // 10.
        ListView lv = choose(a, R.id.ll_level, 1);
        assertEquals("5A", label(lv, 0));
        assertEquals("其他", label(lv, 3));
        await(() -> list(a).getAdapter().getItemCount() == 4);
        assertEquals("4A", text(a.getWindow().getDecorView(), R.id.tv_level));
        assertEquals("4A景区", text(row(a, 3, 8000), R.id.tv_status));
        choose(a, R.id.ll_level, -1);
        await(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals("景区级别", text(a.getWindow().getDecorView(), R.id.tv_level));

        // Option 0 lifts the distance limit, and each wider radius keeps more spots: 3 within 1
        // km, 7 within 3 km, 9 within 5 km and all 10 within 10 km.
        String[] labels = {"距离", "1km", "3km", "5km", "10km"};
        int[] rows = {10, 3, 7, 9, 10};
        for (int i = 0; i < 5; i++) {
            lv = choose(a, R.id.ll_distance, i);
            int n = rows[i];
            await(() -> list(a).getAdapter().getItemCount() == n);
            assertEquals(labels[i], text(a.getWindow().getDecorView(), R.id.tv_distance));
        }
        assertEquals("10km", label(lv, 4));
        assertEquals("城市博物馆", text(row(a, 7, 8000), R.id.tv_name));

        // Price option 0 sorts high to low and option 1 the other way, so different spots come
        // first.
        choose(a, R.id.ll_price, 0);
        await(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals("价格从高到低", text(a.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("南湖风景区", text(row(a, 0, 8000), R.id.tv_name));
        choose(a, R.id.ll_price, 1);
        await(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals("药都广场", text(row(a, 0, 8000), R.id.tv_name));
    }

    @Test
    public void offlineShowsCachedPageOneAndNothingFoundShowsTheEmptyView() {
        open(10);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the new activity fills its list from the cache as soon as it is
        // set up, without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        ScenicSpotActivity offline = Robolectric.buildActivity(ScenicSpotActivity.class).setup().get();
        assertEquals(10, list(offline).getAdapter().getItemCount());
        assertEquals("古城墙公园", text(row(offline, 0, 8000), R.id.tv_name));

        shadowOf(cm).setActiveNetworkInfo(online);
        ScenicSpotActivity a = open(10);
        ((EditText) a.findViewById(R.id.et_search)).setText("没有这个景区");
        // View type 1 is the empty row shown when a search finds nothing.
        await(() -> list(a).getAdapter().getItemViewType(0) == 1);
        assertEquals("暂无数据", ((android.widget.TextView) row(a, 0, 1920)).getText().toString());
    }

    @Test
    public void locationFillsCommonOnlyWithPermissionAndPrivacyAgreement() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        ScenicSpotActivity a = open(10);
        // A denied location result shows the permission toast.
        a.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("请打开定位权限!");

        // Even with permission and a last known fix, Common keeps lat 0 and an empty address while
        // privacy is not agreed.
        shadowOf((Application) app()).grantPermissions(perms);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.853);
        fix.setLongitude(115.784);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open(10);
        assertEquals(0, Common.lat, 0);
        assertEquals("", Common.address);

        // Once privacy is shown and agreed, opening fills Common with the fix and an address of
        // "lat,lng".
        MapsInitializer.updatePrivacyShow(app(), true, true);
        MapsInitializer.updatePrivacyAgree(app(), true);
        a = open(10);
        assertEquals(33.853, Common.lat, 1e-9);
        assertEquals(115.784, Common.lng, 1e-9);
        assertEquals("33.853,115.784", Common.address);
        search(a, "古城墙", 1);
        // With a location the row shows the address row and the distance to the spot with two
        // decimals and "km".
        assertEquals("0.00km", text(row(a, 0, 1920), R.id.tv_address));
        assertEquals(View.VISIBLE, row(a, 0, 1920).findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void tapOpensTheDetailWithSpotHotelsAndFood() {
        Common.lng = 115.784;
        Common.lat = 33.853;
        row(open(10), 0, 1920).performClick();
        Intent intent = next();
        assertEquals(ScenicSpotDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        // The intent passes the spot id with the position from Common.
        assertEquals(33.853, intent.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(115.784, intent.getDoubleExtra("lng", 0), 1e-9);

        ScenicSpotDetailsActivity d = Robolectric.buildActivity(ScenicSpotDetailsActivity.class, intent).setup().get();
        View root = d.getWindow().getDecorView();
        await(() -> "古城墙公园".equals(text(root, R.id.tv_name)));
        assertEquals("景区详情", text(root, R.id.tv_title_name));
        assertEquals("5A", text(root, R.id.tv_status));
        assertEquals("古城墙公园位于城区，适合全家出游。", text(root, R.id.tv_intro));
        ListView hotels = d.findViewById(R.id.lv_hotel), food = d.findViewById(R.id.lv_food);
        assertEquals(2, hotels.getAdapter().getCount());
        View h = hotels.getAdapter().getView(0, null, hotels);
        assertEquals("城中酒店", text(h, R.id.tv_name));
        assertTrue(text(h, R.id.tv_long).endsWith("公里"));
        assertEquals("4.8分", text(h, R.id.tv_score));
        View f = food.getAdapter().getView(0, null, food);
        assertEquals("牛肉馍", text(f, R.id.tv_name));
        assertEquals("外酥里嫩，老城名吃", text(f, R.id.tv_content));

        // the rows again, for a hotel and a food with no name, score, description or picture
        for (View r : new View[]{h, f}) await(() -> ((ImageView) r.findViewById(R.id.iv_pic)).getDrawable() != null);
        hotels.getAdapter().getView(1, h, hotels);
        food.getAdapter().getView(1, f, food);
        for (int id : new int[]{R.id.tv_name, R.id.tv_score}) assertEquals("", text(h, id));
        for (int id : new int[]{R.id.tv_name, R.id.tv_content}) assertEquals("", text(f, id));
        for (View r : new View[]{h, f}) assertNull(((ImageView) r.findViewById(R.id.iv_pic)).getDrawable());
    }
}
