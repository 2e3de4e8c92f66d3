/*
 * Tests the Home tab's server-driven content: the banner, picture count, weather and four panels,
 * along with their caching and tap targets. Each test builds HomeActivity against the local API
 * server and waits for its calls with settle(); the expected strings are what that server answers.
 * The offline, error and held-server cases check two things: that views keep their layout
 * defaults, and that taps made before data arrives start nothing. Taps are judged by the next
 * started activity's intent and its extras.
 */
package net.nordazo.tourism;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.Banner;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.HomeVideoActivity;
import net.nordazo.tourism.activity.HomeWebActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    /**
     * The five pictures filled from the API; assertShown waits for all of them and assertBlank
     * requires none.
     */
    private static final int[] PICS = {R.id.iv_weather, R.id.iv_city, R.id.iv_recommend_lines, R.id.iv_travels, R.id.iv_food};
    private HomeActivity a;

    private void start() {
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Starts Home while a half-sent request holds the server's one request thread; closing the socket lets the answers through. */
    private Socket startHeld() throws Exception {
        // A request line without the blank line that ends the headers stays incomplete, and the
        // port is taken from Common.apiUri as AppTest set it.
        Socket hold = new Socket("127.0.0.1", URI.create(Common.apiUri).getPort());
        hold.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
        // The activity starts only after the held request is sent, so none of its calls can be
        // answered before the socket is closed.
        start();
        return hold;
    }

    private String t(int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String panels() {
        // Joins the four panel captions with commas so that one assertion covers them all.
        return t(R.id.tv_city) + "," + t(R.id.tv_recommend_lines) + "," + t(R.id.tv_travels) + "," + t(R.id.tv_food);
    }

    private boolean pictures() {
        // False as soon as any picture lacks a drawable; it is used with await because images load
        // after the texts are set.
        for (int id : PICS) {
            if (((ImageView) a.findViewById(id)).getDrawable() == null) return false;
        }
        return true;
    }

    private ViewPager pager() {
        // Banner keeps its ViewPager as its first child, which the tests reach to read the adapter
        // and instantiate pages.
        return (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
    }

    private Object images() throws Exception {
        // Banner's private images field is read by reflection to compare the exact URLs it was
        // given.
        Field f = Banner.class.getDeclaredField("images");
        f.setAccessible(true);
        return f.get(a.findViewById(R.id.banner));
    }

    private void assertShown() throws Exception {
        // Image URLs are built on Common.imgUri, which AppTest points at the local server, so
        // paths such as pic/b1.png resolve there.
        String img = Common.imgUri + "pic/b";
        assertEquals(Arrays.asList(img + "1.png", img + "2.png", img + "3.png"), images());
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("5", t(R.id.tv_pic_num));
        assertEquals("23℃", t(R.id.tv_weather));
        assertEquals("1234人看过,856人看过,2301人看过,978人看过", panels());
        // Only the pictures need waiting for; the texts are already set when the answers are
        // handled.
        await(this::pictures);
    }

    private void assertBlank(String picNum) {
        // A null adapter means the banner never received images; picNum is "" before any answer
        // and "0" after a failed one, as the two callers pass.
        assertNull(pager().getAdapter());
        assertEquals(picNum, t(R.id.tv_pic_num));
        assertEquals("", t(R.id.tv_weather));
        assertEquals("城市指南,推荐路线,游记攻略,亳州美食", panels());
        for (int id : PICS) assertNull(((ImageView) a.findViewById(id)).getDrawable());
    }

    /**
     * Clicks a view, checks that the started intent targets the given screen and returns that
     * intent for the extras.
     */
    private Intent tap(int id, Class<?> screen) {
        a.findViewById(id).performClick();
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void onlineHomeTabShowsEachAnswerAndCachesIt() throws Exception {
        start();
        // settle() lets every call finish and its callback run before anything is read.
        settle();
        assertShown();
        // The same answers must be stored under these cache keys, which the offline test later
        // reads back.
        ACache cache = ACache.get(a);
        assertTrue(cache.getAsString("banner").contains("\"pic/b3.png\""));
        assertEquals("5", cache.getAsString("banner_num"));
        assertEquals("23℃", cache.getAsString("weather_1"));
        assertEquals(Common.imgUri + "pic/weather.png", cache.getAsString("weather_2"));
        assertTrue(cache.getAsString("all").contains("\"978人看过\""));
    }

    @Test
    public void offlineHomeTabShowsTheCacheOrNothing() throws Exception {
        // Robolectric's shadow lets the test switch the active network off (null) and later
        // restore the original info object.
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        // The first start has no network and an empty cache, so the views keep their layout text.
        cm.setActiveNetworkInfo(null);
        start();
        assertBlank("");
        // Back online, one start fills the cache; offline again, a fresh start must render the
        // same views from the cache alone.
        cm.setActiveNetworkInfo(online);
        start();
        settle();
        cm.setActiveNetworkInfo(null);
        start();
        assertShown();
    }

    @Test
    public void bannerTapOpensTheLinkOrThePictures() throws Exception {
        // Logged in as member 1, so the banner link carries member_id=1.
        login("1", "2");
        start();
        settle();
        ((View) pager().getAdapter().instantiateItem(pager(), 0)).performClick();
        // Page 0's banner opens HomeWebActivity with its link and title.
        Intent web = next();
        assertEquals(HomeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Common.imgUri + "pages/banner.html?member_id=1", web.getStringExtra("url"));
        assertEquals("古城活动", web.getStringExtra("name"));

        ((View) pager().getAdapter().instantiateItem(pager(), 1)).performClick();
        // The second banner's tap leads to PicActivity only after the work settle() waits for; the
        // list holds its two pictures and starts at position 0.
        settle();
        Intent pic = next();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(Arrays.asList(Common.imgUri + "pic/g1.png", Common.imgUri + "pic/g2.png"), pic.getStringArrayListExtra("list"));
        assertEquals(0, pic.getIntExtra("pos", -1));
    }

    @Test
    public void panelTapsOpenTheirScreensOnceTheDataArrived() throws Exception {
        // Taps while the server is held find no data yet, so none of them may start a screen.
        Socket hold = startHeld();
        for (int id : new int[]{R.id.iv_city, R.id.iv_recommend_lines, R.id.iv_travels, R.id.iv_food}) {
            a.findViewById(id).performClick();
        }
        assertNull(next());
        // Closing the socket frees the server; after settle() the same taps must open each panel's
        // screen.
        hold.close();
        settle();
        // Each row holds the view id, the expected screen, the path under imgUri and the title;
        // the city panel opens a video screen, the rest a web screen.
        Object[][] panels = {{R.id.iv_city, HomeVideoActivity.class, "video/city.mp4", "城市指南"},
                {R.id.iv_recommend_lines, HomeWebActivity.class, "pages/lines.html", "推荐路线"},
                {R.id.iv_travels, HomeWebActivity.class, "pages/travels.html", "游记攻略"},
                {R.id.iv_food, HomeWebActivity.class, "pages/food.html", "亳州美食"}};
        for (Object[] p : panels) {
            Intent i = tap((Integer) p[0], (Class<?>) p[1]);
            assertEquals(Common.imgUri + p[2], i.getStringExtra("url"));
            assertEquals(p[3], i.getStringExtra("name"));
        }
    }

    @Test
    public void activityTileOpensTheChannelDetailOnceItArrived() throws Exception {
        login("1", "2");
        // The activity tile needs the channel detail, which the held server has not sent yet, so
        // the first tap starts nothing.
        Socket hold = startHeld();
        a.findViewById(R.id.ll_active).performClick();
        assertNull(next());
        hold.close();
        settle();
        Intent i = tap(R.id.ll_active, HomeWebActivity.class);
        // The page URL carries the logged-in member's id.
        assertEquals(Common.imgUri + "pages/active.html?member_id=1", i.getStringExtra("url"));
        assertEquals("文体活动", i.getStringExtra("name"));
    }

    @Test
    public void serverErrorOrUnreachableServerLeavesTheViews() {
        // The working base URL is kept so it can be restored for the unreachable-server case.
        String api = Common.apiUri;
        Common.apiUri = api + "/none"; // every call answers 404 with status 0
        start();
        settle();
        // A 404 answer leaves the views blank, with the picture count shown as 0.
        assertBlank("0");
        // With the server stopped every call fails to connect; the views stay blank and nothing is
        // cached under banner.
        server.stop();
        Common.apiUri = api;
        start();
        settle();
        assertBlank("0");
        assertNull(ACache.get(a).getAsString("banner"));
    }
}
