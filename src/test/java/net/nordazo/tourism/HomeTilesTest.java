/*
 * Checks the Home tab's shortcuts: each listed tile, the search bar and the picture bar start
 * their own activity, and the arrow folds the panel area. One HotelActivity is also built to check
 * the shared title bar's caption and back button. Intents are taken one at a time from the
 * application's started-activity queue, so each click is paired with the intent it queued.
 */
package net.nordazo.tourism;

import android.view.View;
import android.widget.ImageView;

import net.nordazo.tourism.activity.DiyActivity;
import net.nordazo.tourism.activity.FoodListActivity;
import net.nordazo.tourism.activity.FunActivity;
import net.nordazo.tourism.activity.GuideSearchActivity;
import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.HotelActivity;
import net.nordazo.tourism.activity.LineActivity;
import net.nordazo.tourism.activity.LocalActivity;
import net.nordazo.tourism.activity.PanoramaActivity;
import net.nordazo.tourism.activity.PictureListActivity;
import net.nordazo.tourism.activity.ScenicSpotActivity;
import net.nordazo.tourism.activity.SearchActivity;
import net.nordazo.tourism.activity.SportsActivity;
import net.nordazo.tourism.activity.ToiletActivity;
import net.nordazo.tourism.activity.TrafficActivity;
import net.nordazo.tourism.activity.TravelActivity;
import net.nordazo.tourism.activity.VoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTilesTest extends AppTest {

    @Test
    public void eachTileOpensItsScreenAndPlainScreensShowTheirTitleAndGoBack() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Sixteen targets: fourteen tiles plus the search and picture bars; ll_active is left out
        // because HomeFragmentTest covers it, where it waits for server data.
        Object[][] tiles = {{R.id.ll_ticket, ScenicSpotActivity.class}, {R.id.ll_hotel, HotelActivity.class},
                {R.id.ll_food, FoodListActivity.class}, {R.id.ll_line, LineActivity.class},
                {R.id.ll_travel, TravelActivity.class}, {R.id.ll_voice, VoiceActivity.class},
                {R.id.ll_native, LocalActivity.class}, {R.id.ll_toilet, ToiletActivity.class},
                {R.id.ll_area, PanoramaActivity.class}, {R.id.ll_fun, FunActivity.class},
                {R.id.ll_sport, SportsActivity.class}, {R.id.ll_traffic, TrafficActivity.class},
                {R.id.ll_search, GuideSearchActivity.class}, {R.id.ll_diy, DiyActivity.class},
                {R.id.rl_search, SearchActivity.class}, {R.id.rl_pic, PictureListActivity.class}};
        // All clicks run on the same Home activity, since Robolectric only records a started
        // activity and does not switch to it.
        for (Object[] tile : tiles) {
            a.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), next().getComponent().getClassName());
        }

        // HotelActivity serves as the example of a plain screen: the title bar shows its caption,
        // and the back area finishes the activity.
        ActivityController<HotelActivity> hotel = Robolectric.buildActivity(HotelActivity.class).setup();
        assertEquals("酒店住宿", text(hotel.get().getWindow().getDecorView(), R.id.tv_title_name));
        hotel.get().findViewById(R.id.ll_title_go_back).performClick();
        assertTrue(hotel.get().isFinishing());
    }

    @Test
    public void arrowTogglesThePanelsAndItsIcon() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View panels = a.findViewById(R.id.ll_show);
        ImageView arrow = a.findViewById(R.id.iv_show);
        // Two clicks must return to visible panels with the up arrow, the first one hiding them
        // and showing the down arrow.
        arrow.performClick();
        assertEquals(View.GONE, panels.getVisibility());
        assertEquals(R.mipmap.home_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(View.VISIBLE, panels.getVisibility());
        assertEquals(R.mipmap.home_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
