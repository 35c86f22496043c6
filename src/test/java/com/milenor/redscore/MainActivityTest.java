/*
 * Robolectric tests of MainActivity start-up and drawer navigation against the sample server. The
 * first test checks the three drawer entries, the ad data stored in MainActivity's statics,
 * today's five rows and the title. The second moves the sample's today matches onto tomorrow's
 * date, so only the Tomorrow entry has rows.
 */
package com.milenor.redscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the shared server once and resets it to the unchanged sample each time, undoing
        // any serveTodayOn from an earlier test.
        Api.start();
    }

    @Test
    public void startLoadsAdSettingsThenShowsTodaysRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        assertEquals(3, drawer.getCount());
        assertEquals("Tomorrow", ((TextView) drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.tv_title)).getText());

        RecyclerView list = Api.rows(activity);
        assertEquals("sample-interstitial", MainActivity.adsList.get(1).getCode());
        assertEquals("admob", MainActivity.adsOptions.getSelected_playerscreen_ad());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Tour de France, Stage 12", ((TextView) list.getChildAt(0).findViewById(R.id.teama)).getText());
        assertEquals("Today", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerTapOnTomorrowShowsTomorrowsMatches() throws Exception {
        // Must come before the activity starts, because onCreate sends today's match request at
        // once.
        Api.serveTodayOn(LocalDate.now().plusDays(1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Today now has no matches, so the wait is for the empty image rather than rows.
        Api.waitFor(() -> activity.findViewById(R.id.no) != null
                && activity.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START);

        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Runs MainActivity's item listener with position 2, as a tap on the third entry would.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        RecyclerView list = Api.rows(activity);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Tomorrow", activity.getSupportActionBar().getTitle());
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
    }
}
