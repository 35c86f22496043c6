package com.milenor.redscore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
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
}
