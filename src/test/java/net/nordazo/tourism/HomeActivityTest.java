/*
 * Robolectric tests of HomeActivity's bottom tabs and the Home tab's two-page tile pager, run
 * against the local API server that AppTest starts. Helpers report which fragment is visible and
 * which drawable resource an icon came from. Tests assert on those after clicks, page changes, a
 * view rebuild and activity recreation. Fragment checks first idle the main looper, so any
 * fragment transaction posted by a click has run before the fragment list is read.
 */
package net.nordazo.tourism;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.LoginActivity;
import net.nordazo.tourism.fragment.HomeFragment;
import net.nordazo.tourism.fragment.MineFragment;
import net.nordazo.tourism.fragment.MomentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    /**
     * setup() drives create, start, resume and the first layout, so the views and the initial
     * fragment exist when it returns.
     */
    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the resource id that Robolectric's drawable shadow records for the ImageView's
     * current drawable, so tests compare icons by resource rather than by pixels.
     */
    private static int icon(HomeActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reports the hidden state of the first attached fragment of the given class, and false when
     * none is attached, so a tab never opened counts as not shown.
     */
    private static boolean shown(HomeActivity a, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }

    /**
     * A fixed phone-sized screen gives the pager real dimensions, which the height check on the
     * first tile relies on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void startsOnHomeWithFifteenTilesOnTwoPagesAndDotsFollowThePage() {
        HomeActivity a = start();
        assertTrue(shown(a, HomeFragment.class));
        ViewPager pager = a.findViewById(R.id.vp_home);
        // Two pages hold all fifteen tiles, and each tile id must be found among the pager's
        // children.
        assertEquals(2, pager.getAdapter().getCount());
        int[] tiles = {R.id.ll_ticket, R.id.ll_hotel, R.id.ll_food, R.id.ll_line, R.id.ll_travel, R.id.ll_voice,
                R.id.ll_native, R.id.ll_active, R.id.ll_toilet, R.id.ll_area, R.id.ll_fun, R.id.ll_sport,
                R.id.ll_traffic, R.id.ll_search, R.id.ll_diy};
        for (int tile : tiles) {
            assertTrue(pager.findViewById(tile) != null);
        }
        // A positive height shows the pages were measured and laid out, not only inflated.
        assertTrue(pager.findViewById(R.id.ll_ticket).getHeight() > 0);
        // Moving to page two must turn the second dot green and the first plain, and moving back
        // must turn the first green again.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.home_point, icon(a, R.id.iv_one));
        assertEquals(R.mipmap.home_point_green, icon(a, R.id.iv_two));
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.home_point_green, icon(a, R.id.iv_one));

        // a view made anew gets its own two pages
        FragmentManager fm = a.getSupportFragmentManager();
        // commitNow applies each step at once, so the old view is destroyed before the new one is
        // built, and the assertion reads the rebuilt pager found through the activity.
        Fragment home = fm.findFragmentById(R.id.fl_text);
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_home)).getAdapter().getCount());
    }

    @Test
    public void recreationTakesBackTheTabsItHad() {
        // The controller is kept so that the same activity can be recreated after the Moment tab
        // was opened.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.ll_moment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() saves state, destroys the activity and builds a new one from that state, so
        // the fragments come back from the restored fragment manager.
        HomeActivity a = c.recreate().get();
        // Exactly one Home and one Moment fragment must exist after restore, with nothing added
        // twice, and Home must be the visible one.
        assertEquals(2, a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment || f instanceof MomentFragment).count());
        assertTrue(shown(a, HomeFragment.class));
        assertFalse(shown(a, MomentFragment.class));
    }

    @Test
    public void tabsSwitchFragmentsAndMineNeedsLogin() {
        HomeActivity a = start();
        // Without a login the supervise tab stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_supervise).getVisibility());
        a.findViewById(R.id.ll_moment).performClick();
        assertTrue(shown(a, MomentFragment.class));
        assertFalse(shown(a, HomeFragment.class));
        assertEquals(R.mipmap.home_moment_s, icon(a, R.id.iv_moment));
        assertEquals(R.mipmap.home_page, icon(a, R.id.iv_home));

        // Mine without a login starts LoginActivity and leaves Moment showing, with MineFragment
        // either absent or hidden.
        a.findViewById(R.id.ll_mine).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(shown(a, MomentFragment.class));
        assertFalse(shown(a, MineFragment.class));
    }

    @Test
    public void superviseTabShowsForRoleTwo() {
        // Member 1 with role 2 is the case where the supervise tab appears and Mine opens in
        // place.
        login("1", "2");
        HomeActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_supervise).getVisibility());
        a.findViewById(R.id.ll_mine).performClick();
        assertTrue(shown(a, MineFragment.class));
        assertEquals(R.mipmap.home_mine_s, icon(a, R.id.iv_mine));
    }
}
