package com.milenor.redscore;

import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.milenor.redscore.config.AdMobConfig;
import com.milenor.redscore.config.MyApplication;
import com.milenor.redscore.model.Ads;
import com.milenor.redscore.model.AdsOptions;

import java.util.List;

/**
 * Screen that plays one HLS stream, given as the "url" intent extra, in an ExoPlayer view that can
 * be moved between the layout and a full-screen dialog.
 */
public class Player extends AppCompatActivity {
    FrameLayout mFrameLayout;
    Toolbar mToolbar;

    private ProgressBar progressBar;
    private String mChannelUrl;
    private String mChannelName;

    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";

    private AdView mAdView;

    /**
     * View for ExoPlayer.
     */
    private PlayerView playerView;

    private ImageView mFullScreenIcon;
    private FrameLayout mFullScreenButton;
    private Dialog mFullScreenDialog;

    private boolean mIsExoPlayerFullscreen = false;

    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private TrackGroupArray lastSeenTrackGroupArray;

    private int currentWindow;
    private long playbackPosition;

    private Timeline.Window window;
    private boolean playWhenReady;
    MyApplication myApplication;

    /**
     * Read once when the activity object is built, so this holds whatever MainActivity held at
     * that moment; a null value surfaces as an exception inside the ad blocks below.
     */
    AdsOptions adsOptions=MainActivity.adsOptions;
    List<Ads> adsList=MainActivity.adsList;
    private Bundle mBundle;
    private int mId;
    /**
     * Source number of the clip that is playing.
     */
    private int mCurrentSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);


        // Obtain the shared Tracker instance.
        myApplication = (MyApplication) getApplicationContext();
        myApplication.getTracker(MyApplication.TrackerName.APP_TRACKER);



        /**
         * Retrieve the information
         * that is sent through the intent when
         * this activity is called.
         */


        mBundle = getIntent().getExtras();

        /**
         * Instantiating the playWhenReady boolean variable
         * to true, so that as soon as the user enters the app,
         * the stream starts playing itself. Also, instantiating
         * the currentWindow and playbackPosition variables for
         * use, in case the user switches from landscape to portrait mode
         * of vice-versa.
         * In other words, this block will run if this activity starts
         * for the first time.
         */
        if (savedInstanceState == null) {
            // First start only: play at once from window 0, position 0. On recreation the saved
            // values are used instead.
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
            /**
             * Start with source number 1.
             */
            mCurrentSource = 1;


        }
        else {
            /**
             * Retrieving the values from the bundle in case of screen
             * orientation change.
             */
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
            // Kept so a recreated activity puts the player view straight back into the full-screen
            // dialog in startPlayer.
            mIsExoPlayerFullscreen = savedInstanceState.getBoolean("IsPlayerFullscreen");
            /**
             * Restoring the current clip number that was
             * being played, after screen orientation change.
             */
            mCurrentSource = savedInstanceState.getInt("CurrentSource");
        }

        // Set on every create, so a recreated activity always autoplays even if the saved
        // playWhenReady was false.
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"));
        window = new Timeline.Window();

        progressBar = findViewById(R.id.progress_bar);
        mToolbar = findViewById(R.id.toolbar_video_payer);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        mFrameLayout=findViewById(R.id.root);
        try {


            // The interstitial is shown on entry only when the player screen ad is on ("1"), the
            // chosen network is "admob" and the position is "0"; position "1" shows it on back
            // instead. The code comes from adsList index 1, so that list needs at least two
            // entries.
            if(adsOptions.getPlayer_screen().equals("1")) {
                if(adsOptions.getSelected_playerscreen_ad().equals("admob")){
                    if (adsOptions.getPlayerad_position().equals("0")) {
                        AdMobConfig.getInterstitial(getApplicationContext(), adsList.get(1).getCode(),null);
                        Log.e("ads: inter start M-->", adsList.get(1).getCode());
                    }
                }

            }
        } catch (Exception e) {
            // Any failure here, including nulls or a short list, is only printed so the player
            // still starts.
            System.out.println("Errorads " + e.getMessage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Lets the window draw past the screen edges on API 19 and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mChannelUrl = getIntent().getStringExtra("url");
        initializePlayer(mChannelUrl);
        // Logged after the player starts; a missing "url" extra makes this line throw.
        Log.d("streamurl",mChannelUrl);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt only once released: in onPause on API 23 and below, in onStop above it. The
        // first resume keeps the player that onCreate built. A pause that released nothing has
        // only dismissed the full-screen dialog, so it is shown again.
        if (player == null) {
            initializePlayer(mChannelUrl);
        } else if (mIsExoPlayerFullscreen) {
            mFullScreenDialog.show();
        }
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Whenever the screen orientation changes, it first checks if the
     * player is in full-screen or not. If not, it inflates the full-screen
     * dialog box.
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Any configuration change, including rotation back to portrait, opens the full-screen
        // dialog when the player is not already in it.
        if (!mIsExoPlayerFullscreen) {
            openFullscreenDialog();
        }
    }

    /**
     * Kept as the single entry point that onCreate and onResume use to build the player.
     */
    private void initializePlayer(String streamUrl) {
        startPlayer(streamUrl);
    }

    /**
     * Builds a new player and track selector on each call, so the previous player must already be
     * released or it is leaked.
     */
    private void startPlayer(String streamUrl) {
        /**
         * If playerView instance is not created yet,
         * then create the instance and assign the value
         * to the playerView, AND THEN perform the operations
         */
        if (playerView == null) {
            // View lookup and full-screen setup run once per activity, because the player view
            // outlives each player instance.
            playerView = findViewById(R.id.player_view);

            playerView.requestFocus();
            /**
             * Initialize the full-screen dialog box and
             * full-screen button to use them in case
             * the user wants to go full-screen.
             */
            initFullscreenDialog();
            initFullscreenButton();
        }
        TrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        // Cleared so the first onTracksChanged of the new player always runs its check.
        lastSeenTrackGroupArray = null;
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);
        player.addListener(new PlayerEventListener());
        player.setPlayWhenReady(shouldAutoPlay);
        MediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(streamUrl));
        // currentWindow starts at 0 and is only overwritten from the player, so this is true in
        // the shown paths and playback resumes at the saved window and position.
        boolean haveResumePosition = currentWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(currentWindow, playbackPosition);
        }

        // Position is not reset when a resume point exists; state is reset so no earlier state is
        // carried over.
        player.prepare(mediaSource, !haveResumePosition, false);

        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);


        /**
         * If the player was full-screen before the state was
         * restored, move the player view back into the
         * full-screen dialog box.
         */
        if (mIsExoPlayerFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            // The view must be detached from its current parent first, since a view can have only
            // one parent.
            mFullScreenDialog.addContentView(playerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenDialog.show();
        }
    }

    /**
     * Method that releases the player.
     * If the player is not null, update the start position, shouldAutoPlay,
     * playbackStat and then release the player and assign player = null
     */

    private void releasePlayer() {
        // Saves position and play state before release so the next startPlayer can resume where
        // playback stopped.
        if (player != null) {
            updateStartPosition();
            // Keeps a user pause across release and rebuild, instead of autoplaying again.
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * OnPause(), release the player on API level 23 and below.
     * Also, dismiss the full-screen dialog box, in case the
     * user left the player in the full-screen mode.
     */


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume and onStop so the player is released once per API level: here on
        // API 23 and below, in onStop above it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
        // Dismissed so the dialog window is not left showing over a paused activity;
        // mIsExoPlayerFullscreen is left as it is, and onResume or startPlayer shows it again.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * If the API level is higher than version 23,
     * then release the player.
     */


    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if(adsOptions.getPlayer_screen().equals("1")) {
                if (adsOptions.getSelected_playerscreen_ad().equals("admob")) {
                    if (adsOptions.getPlayerad_position().equals("1")) {
                        AdMobConfig.getInterstitial(getApplicationContext(), adsList.get(1).getCode(),null);
                        Log.e("ads: inter  back-->", adsList.get(1).getCode());
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Errorads " + e.getMessage());
        }
        super.onBackPressed();

    }

    /**
     * Save the current state of the player.
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads live values from the player when it still exists; once released, the values saved
        // at release are written.
        updateStartPosition();
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
        outState.putInt(KEY_WINDOW, currentWindow);
        outState.putLong(KEY_POSITION, playbackPosition);
        outState.putBoolean("IsPlayerFullscreen", mIsExoPlayerFullscreen);
        /**
         * Saving the value of the current clip number
         * to use it later, in case of orientation
         * change.
         */
        outState.putInt("CurrentSource", mCurrentSource);


        super.onSaveInstanceState(outState);
    }


    private void updateStartPosition() {
        try {
            // When player is null the NullPointerException is swallowed, so the last known values
            // stay in place.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
        } catch (NullPointerException e) {
            /*
                Suppress the exception
             */
        }
    }


    /**
     * Shows the progress bar while buffering or idle and hides it when ready or ended, and reports
     * unsupported video tracks once per new track set.
     */
    private class PlayerEventListener extends com.google.android.exoplayer2.Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case com.google.android.exoplayer2.Player.STATE_ENDED:
                    progressBar.setVisibility(View.GONE);
                    break;
                case com.google.android.exoplayer2.Player.STATE_IDLE:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case com.google.android.exoplayer2.Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    break;

            }

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Identity check: the toast is shown once for each new track group array, not on every
            // selection change.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(Player.this, "Error unsupported track", Toast.LENGTH_SHORT).show();
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow acts like back, which also fires the back-press interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);


    }

    /**
     * Creates the custom full-screen dialog box that
     * hosts the player view in full-screen mode.
     */
    private void initFullscreenDialog() {


        // The dialog's own back handling puts the view back into the layout before the dialog
        // closes.
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mIsExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * Open the full-screen dialog box
     * and move the player view into it.
     */
    private void openFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);

        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Flag is set before show so onConfigurationChanged will not try to open the dialog a
        // second time.
        mIsExoPlayerFullscreen = true;
        mFullScreenDialog.show();
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

    }

    /**
     * Close the full-screen dialog box when
     * back is pressed inside it, and move the
     * player view back into the layout.
     */
    private void closeFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.root)).addView(playerView);
        mIsExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        // Outside full screen the view fills its frame; inside full screen it fits the video.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    /**
     * This method looks up the full-screen
     * button and icon in the player controls.
     */
    private void initFullscreenButton() {

        // A tap on the button opens the full-screen dialog, or closes it when it is open.
        PlaybackControlView controlView = playerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExoPlayerFullscreen)
                    closeFullscreenDialog();
                else
                    openFullscreenDialog();
            }
        });
    }
}
