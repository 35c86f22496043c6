/*
 * Robolectric tests of how day-list rows bind and how channel taps behave, on a MainActivity
 * loaded from the sample server. The h2000dp qualifier makes the screen tall enough that all five
 * of today's rows are laid out, so getChildAt(row) matches the adapter position. The text and tile
 * helpers read row views directly.
 */
package com.milenor.redscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenor.redscore.config.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CustomAdapterTest {

    MainActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Api.start();
        // selectedPlayer is static, so a choice left by an earlier test would skip the picker
        // dialog.
        MyApplication.selectedPlayer = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = Api.rows(activity);
    }

    /**
     * Returns the text of a row's TextView, or "(gone)" when the view is not VISIBLE, so one
     * string checks both text and visibility. An INVISIBLE view also reads as "(gone)".
     */
    String text(int row, int id) {
        View view = list.getChildAt(row).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "(gone)";
    }

    /**
     * The tile at index channel in a row's image_container. It is a TextView for a message tile,
     * or a ViewGroup whose second child holds the channel name.
     */
    View tile(int row, int channel) {
        return ((ViewGroup) list.getChildAt(row).findViewById(R.id.image_container)).getChildAt(channel);
    }

    @Test
    public void rowsShowTimeScoreStatusTeamsAndChannels() {
        // not started, finished, finished with no status, live
        assertEquals("13:00 (gone)", text(0, R.id.score) + " " + text(0, R.id.text));
        // A row not yet started shows its time in the score slot and hides the status. A finished
        // row shows the two results joined by a dash, plus its status.
        assertEquals("2-1 FT", text(1, R.id.score) + " " + text(1, R.id.text));
        // Row 2's status is empty text that stays VISIBLE, unlike row 0's hidden one.
        assertEquals("0-0 ", text(2, R.id.score) + " " + text(2, R.id.text));
        assertEquals("(gone) 65'", text(4, R.id.score) + " " + text(4, R.id.text));

        // A single-title event fills teama and hides teamb, while row 3 spreads its two teams
        // across both views.
        assertEquals("Tour de France, Stage 12|(gone)", text(0, R.id.teama) + "|" + text(0, R.id.teamb));
        assertEquals("Arsenal | Chelsea", text(3, R.id.teama) + "|" + text(3, R.id.teamb));
        // Row 1's strip holds one message tile instead of channel tiles.
        assertEquals("Stream will be added 1 hour before.", ((TextView) tile(1, 0)).getText());
        assertEquals("BT Sport", ((TextView) ((ViewGroup) tile(3, 1)).getChildAt(1)).getText());
    }

    @Test
    public void singleTitleOnTheRandomTwoTeamRowBindsWithAnEmptyTeamB() {
        ((CustomAdapter) list.getAdapter()).randomTwoTeamPosition = 0;
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("Tour de France, Stage 12|", text(0, R.id.teama) + "|" + text(0, R.id.teamb));
    }

    @Test
    public void headerTapHidesAndShowsTheChannelStrip() {
        // Tapping the header hides the channel strip and swaps the arrow icon, and a second tap
        // reverses both. getCreatedFromResId reports which drawable resource the arrow shows.
        View strip = list.getChildAt(3).findViewById(R.id.horizontalScrollView);
        ImageView arrow = list.getChildAt(3).findViewById(R.id.expandable);
        list.getChildAt(3).findViewById(R.id.linear).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(R.drawable.ic_expand_button, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        list.getChildAt(3).findViewById(R.id.linear).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(R.drawable.ic_expand_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstChannelTapAsksForThePlayerAndTheNextPlaysInIt() {
        // With no player chosen, the tap opens the four-entry picker and starts nothing. After
        // entry 0 stores exoplayer, the next tap starts Player with the stream URL and channel
        // name as extras.
        tile(3, 0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(4, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("exoplayer", MyApplication.selectedPlayer);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tile(3, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://streams.example/sky.m3u8", intent.getStringExtra("url"));
        assertEquals("Sky Sports", intent.getStringExtra("channel"));
    }

    @Test
    public void externalPlayerPlaysWhenInstalledElseOffersTheStore() {
        // With webplayer chosen but its package absent, the tap shows a warning whose negative
        // button opens the store through a market URI. Once the package is installed in the shadow
        // package manager, the tap sends the stream URL straight to that package.
        MyApplication.selectedPlayer = "webplayer";
        tile(4, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Important", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Web Video Cast is not installed"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("market://details?id=com.instantbits.cast.webvideo",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo webVideoCast = new PackageInfo();
        webVideoCast.packageName = "com.instantbits.cast.webvideo";
        shadowOf(activity.getPackageManager()).installPackage(webVideoCast);
        tile(4, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instantbits.cast.webvideo", intent.getPackage());
        assertEquals("https://streams.example/sky.m3u8", intent.getDataString());
    }

    @Test
    public void installOpensTheWebStorePageWhenNothingHandlesMarketLinks() {
        // checkActivities makes startActivity fail for intents that nothing resolves. Only the
        // http store page is registered here, so the market link has no handler and the test
        // expects the web page to open.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent webPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=co.wuffy.player"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(webPage, new ResolveInfo());
        MyApplication.selectedPlayer = "wuffyplayer";
        tile(0, 0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(webPage.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
