/*
 * Robolectric tests follow the picture paths out of HomeActivity: the auto-playing banner, the
 * gallery list, the PicActivity pager, and the home entries that open a web page and a video.
 * awaitNext polls next until an activity has been started, and page finds the pager child sitting
 * at the current item's offset. gallery and img build the expected addresses under Common.imgUri,
 * so the test server's pictures are named g1.png, g2.png and so on.
 */
package net.nordazo.tourism;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.HomeVideoActivity;
import net.nordazo.tourism.activity.HomeWebActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.activity.PictureListActivity;
import net.nordazo.tourism.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PicturesTest extends AppTest {

    private static Intent awaitNext() {
        // A one-slot array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] i = new Intent[1];
        await(() -> (i[0] = next()) != null);
        return i[0];
    }

    /** The page the pager shows now. */
    private static ImageView page(ViewPager vp) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Pager children sit side by side at width times their position, so with a 1080 px
            // pager on item 1 the shown page is the child whose left edge is 1080.
            if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) return (ImageView) vp.getChildAt(i);
        }
        throw new AssertionError("no page");
    }

    @Test
    public void bannerShowsPicturesPlaysOnShowsDotsAndReportsTaps() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup banner = a.findViewById(R.id.banner);
        ViewPager vp = (ViewPager) banner.getChildAt(0);
        await(() -> vp.getAdapter() != null && page(vp).getDrawable() != null);
        assertEquals(3, vp.getAdapter().getCount());
        // The banner's second child holds one indicator dot per picture, 3 here.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals(0, vp.getCurrentItem());
        // Advancing the looper clock by 3000 ms moves the banner on from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, vp.getCurrentItem());
        page(vp).performClick();
        Intent pic = awaitNext();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(gallery(2), pic.getSerializableExtra("list"));
    }

    @Test
    public void galleryShowsEveryPictureAndATapOpensIt() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.rl_pic).performClick();
        PictureListActivity p = Robolectric.buildActivity(PictureListActivity.class, next()).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_list);
        await(() -> rv.getAdapter() != null);
        assertEquals(5, rv.getAdapter().getItemCount());
        // Measuring and laying out the list makes view holders exist so position 2 can be clicked.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_pic).performClick();
        Intent pic = next();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(gallery(5), pic.getSerializableExtra("list"));
        // pos is the tapped index, and the list extra holds all five pictures.
        assertEquals(2, pic.getIntExtra("pos", -1));
    }

    @Test
    public void picShowsPosAndPages() {
        PicActivity p = Robolectric.buildActivity(PicActivity.class,
                new Intent(app(), PicActivity.class).putExtra("list", gallery(3)).putExtra("pos", 1)).setup().get();
        ViewPager vp = p.findViewById(R.id.vp_pic);
        assertEquals(1, vp.getCurrentItem());
        // The counter shows pos plus one over the count, so pos 1 of 3 reads "2/3".
        assertEquals("2/3", text(vp.getRootView(), R.id.tv_num));
        await(() -> page(vp).getDrawable() != null);
        vp.setCurrentItem(2);
        assertEquals("3/3", text(vp.getRootView(), R.id.tv_num));
        p.findViewById(R.id.ll_title_go_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void webPageLoadsUrlUnderNameAndBackWalksHistoryAndVideoPlays() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settling first lets the home page finish loading before the recommended-lines entry is
        // tapped.
        settle();
        a.findViewById(R.id.iv_recommend_lines).performClick();
        HomeWebActivity w = Robolectric.buildActivity(HomeWebActivity.class, next()).setup().get();
        WebView wv = w.findViewById(R.id.wv_web);
        assertEquals("推荐路线", text(wv.getRootView(), R.id.tv_title_name));
        assertEquals(img("pages/lines.html"), shadowOf(wv).getLastLoadedUrl());
        ShadowWebView s = shadowOf(wv);
        // The first address is pushed by hand so that each followed link stacks on top of it in
        // history.
        s.pushEntryToHistory(s.getLastLoadedUrl());
        for (String link : new String[]{img("pages/food.html"), img("pages/travels.html")}) {
            // The WebViewClient loads followed links in the same view, so the last loaded address
            // becomes the link.
            s.getWebViewClient().shouldOverrideUrlLoading(wv, link);
            assertEquals(link, s.getLastLoadedUrl());
            s.pushEntryToHistory(link);
        }
        // The back key walks history, here from travels back to food, and returns true to show it
        // consumed the key.
        assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(img("pages/food.html"), wv.getUrl());
        View back = w.findViewById(R.id.ll_title_go_back);
        // The title back button also walks history first and finishes the activity only when there
        // is nothing left to go back to.
        back.performClick();
        assertEquals(img("pages/lines.html"), wv.getUrl());
        assertTrue(!w.isFinishing());
        back.performClick();
        assertTrue(w.isFinishing());

        a.findViewById(R.id.iv_city).performClick();
        HomeVideoActivity v = Robolectric.buildActivity(HomeVideoActivity.class, next()).setup().get();
        VideoView vv = v.findViewById(R.id.vv_video);
        assertEquals("城市指南", text(vv.getRootView(), R.id.tv_title_name));
        // The city entry opens HomeVideoActivity, which plays the video under Common.imgUri at
        // once.
        assertEquals(img("video/city.mp4"), shadowOf(vv).getVideoURIString());
        assertTrue(vv.isPlaying());
    }

    private static ArrayList<String> gallery(int n) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) list.add(img("pic/g" + i + ".png"));
        return list;
    }

    private static String img(String path) {
        return Common.imgUri + path;
    }
}
