/*
 * Robolectric tests of the Player activity, with MainActivity's ad statics filled from the sample
 * JSON. They cover switching to and from the full-screen dialog, releasing the player and
 * restoring its position across the lifecycle, recreation from saved state, and when the
 * interstitial is requested under various ad options. The player and mediaSource fields are read
 * by reflection.
 */
package com.milenor.redscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.milenor.redscore.model.Ads;
import com.milenor.redscore.model.AdsOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    static final String STREAM = "https://streams.example/sky.m3u8";
    Gson gson = new Gson();
    JsonObject data;

    /**
     * The sample's ads and ad options, as MainActivity keeps them.
     */
    @Before
    public void setUp() throws Exception {
        // Re-reads the file for every test so edits made by options() always start from the
        // unedited data.
        data = gson.fromJson(new FileReader(Api.SAMPLE), JsonObject.class);
        MainActivity.adsList = gson.fromJson(data.get("ads"), new TypeToken<List<Ads>>() {
        }.getType());
        MainActivity.adsOptions = gson.fromJson(data.get("ad_options"), AdsOptions.class);
    }

    /**
     * Launches Player with the same url and channel extras a channel tap sends, and runs it
     * through setup() to the resumed state.
     */
    static ActivityController<Player> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class);
        intent.putExtra("url", STREAM);
        intent.putExtra("channel", "Sky Sports");
        return Robolectric.buildActivity(Player.class, intent).setup();
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, so the field
     * must be declared there.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void playsTheStreamFullScreenOnRotationAndKeepsItsPlace() throws Exception {
        ActivityController<Player> controller = start();
        Player activity = controller.get();
        SimpleExoPlayer player = (SimpleExoPlayer) field(activity, "player");
        assertEquals(Uri.parse(STREAM), field(field(player, "mediaSource"), "uri"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());

        View playerView = activity.findViewById(R.id.player_view);
        // A configuration change opens the full-screen dialog. Back inside the dialog returns the
        // player view to R.id.root, and the full-screen button switches between the two.
        controller.configurationChange(new Configuration());
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        fullScreen.onBackPressed();
        assertSame(activity.findViewById(R.id.root), playerView.getParent());
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertTrue(fullScreen.isShowing());
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertSame(activity.findViewById(R.id.root), playerView.getParent());

        // Stopping releases the player and nulls the field. Starting again builds a new player
        // that resumes at the 5000 ms position.
        player.seekTo(0, 5000);
        controller.pause().stop();
        assertNull(field(activity, "player"));
        controller.start().resume();
        assertEquals(5000, ((SimpleExoPlayer) field(activity, "player")).getCurrentPosition());

        // Entering full screen before saving checks that both the position and the full-screen
        // state survive recreation from the Bundle.
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        Player recreated = Robolectric.buildActivity(Player.class, activity.getIntent()).setup(state).get();
        assertEquals(5000, ((SimpleExoPlayer) field(recreated, "player")).getCurrentPosition());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(recreated).clickMenuItem(android.R.id.home);
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void fullScreenShowsAgainAfterAPauseWithoutStop() {
        ActivityController<Player> controller = start();
        controller.get().findViewById(R.id.exo_fullscreen_button).performClick();
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Changes one ad option in the sample data, parses it again into MainActivity.adsOptions, and
     * clears the log so asked() counts only the next run.
     */
    void options(String property, String value) {
        data.getAsJsonObject("ad_options").addProperty(property, value);
        MainActivity.adsOptions = gson.fromJson(data.get("ad_options"), AdsOptions.class);
        ShadowLog.clear();
    }

    /**
     * Counts log lines under the interstitial tag for one moment. The moments are "start M" and "
     * back", the latter with a leading space.
     */
    static int asked(String when) {
        return ShadowLog.getLogsForTag("ads: inter " + when + "-->").size();
    }

    @Test
    public void interstitialIsAskedOnEntryOrOnBackAsTheOptionsSay() {
        // With the sample options, the request comes on entry with the sample interstitial code,
        // and none comes on back.
        start().get().onBackPressed();
        assertEquals("sample-interstitial", ShadowLog.getLogsForTag("ads: inter start M-->").get(0).msg);
        assertEquals(0, asked(" back"));

        options("playerad_position", "1");
        start().get().onBackPressed();
        assertEquals(0, asked("start M"));
        assertEquals(1, asked(" back"));

        // A provider other than admob stops both requests; playerad_position is still "1" from the
        // previous edit.
        options("selected_playerscreen_ad", "facebook");
        start().get().onBackPressed();
        assertEquals(0, asked("start M") + asked(" back"));
    }
}
