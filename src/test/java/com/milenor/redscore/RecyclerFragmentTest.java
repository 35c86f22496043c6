/*
 * Robolectric tests of the day list. Series headers show only on each group's first row,
 * pull-to-refresh reloads into the same adapter, and the list survives a detach and attach or an
 * activity recreation without duplicated rows. A date with no matches shows the empty image and
 * hides the list.
 */
package com.milenor.redscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecyclerFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Api.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Each row's series header, "" where it is hidden.
     */
    static String headers(RecyclerView list) {
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // ll holds the header, and its visibility decides whether the league text counts, so a
            // hidden header adds only a separator.
            headers.append(row.findViewById(R.id.ll).getVisibility() == View.VISIBLE
                    ? ((TextView) row.findViewById(R.id.league)).getText() : "").append('|');
        }
        return headers.toString();
    }

    @Test
    public void seriesHeaderStandsOnlyOnEachGroupsFirstRowAndRefreshReloadsIntoTheSameAdapter() throws Exception {
        RecyclerView list = Api.rows(activity);
        // Five rows in three groups, with headers on rows 0, 1 and 3 and blanks on the following
        // rows of each group.
        assertEquals("Cycling|La Liga||Premier League||", headers(list));

        RecyclerView.Adapter adapter = list.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // The refresh listener has no public getter, so it is read from SwipeRefreshLayout's
        // private mListener and called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The test expects a second log line tagged final, holding the count 5, once the refresh
        // has loaded.
        Api.waitFor(() -> ShadowLog.getLogsForTag("final").size() == 2);
        assertEquals("5", ShadowLog.getLogsForTag("final").get(1).msg);
        // The same adapter with the same five rows shows the reload replaced the data instead of
        // adding to it or swapping adapters.
        assertSame(adapter, list.getAdapter());
        assertEquals(5, adapter.getItemCount());
        assertEquals("Cycling|La Liga||Premier League||", headers(list));
    }

    @Test
    public void viewMadeAgainForTheSameFragmentListsTheDayOnce() throws Exception {
        Api.rows(activity);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching destroys and rebuilds the fragment's view on the same instance;
        // the count must stay 5, not 10.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView list = Api.rows(activity);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Cycling|La Liga||Premier League||", headers(list));
    }

    @Test
    public void rotatedActivityListsTheDayInItsNewSelf() throws Exception {
        Api.rows(activity);
        // recreate builds a new MainActivity, and the rows must load into that new instance.
        controller.recreate();
        assertEquals(5, Api.rows(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void dateWithNoMatchesShowsTheEmptyImage() throws Exception {
        Api.rows(activity);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Entry 0 is yesterday, which the test expects to have no matches in the sample.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        Api.waitFor(() -> activity.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle).getVisibility());
    }
}
