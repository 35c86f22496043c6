/*
 * Binds a list of matches to RecyclerView cards. Each card shows team names and logos, a kickoff
 * time or score with status text, an optional league row, and a horizontally scrollable strip of
 * channel tiles. getItemViewType chooses a two-team or single-title layout from the match name and
 * from one random position fixed at construction. onBindViewHolder fills the card and builds one
 * tile per channel. Tapping a tile dispatches on the shared MyApplication.selectedPlayer value,
 * either to the in-app Player activity or to an external player through the private PlayUri
 * helpers. Those helpers check installation with isPackageInstalled and otherwise show a store
 * install dialog.
 */
package com.milenor.redscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.milenor.redscore.config.AdMobConfig;
import com.milenor.redscore.config.MyApplication;
import com.milenor.redscore.config.PlayerSelectionDialog;
import com.milenor.redscore.model.Ads;
import com.milenor.redscore.model.AdsOptions;
import com.milenor.redscore.model.Channel;
import com.milenor.redscore.model.Match;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * Shared counter. onBindViewHolder resets it to 0 and uses it as the channel loop index, so
     * after a bind it holds the last bound match's channel count, or 0 when that match had none.
     */
    int i;
    Context context;
    List<Match> matchList;
    Activity activity;
    String league="empty";

    /**
     * Prefix joined to the relative image paths of league types and channels to form their full
     * URLs.
     */
    String baseUrl = "https://scheduler.example/app/foot/";
    /**
     * Both ad fields copy MainActivity's static references when the adapter is created, so later
     * reassignment of those static fields is not seen here.
     */
    List<Ads> adsList = MainActivity.adsList;
    AdsOptions adsOptions = MainActivity.adsOptions;
    /**
     * Fixed per adapter instance and always in the range 1 to 10. The row at this position always
     * gets the two-team layout.
     */
    int randomTwoTeamPosition = generateRandomNo();


    /**
     * View-type value that onCreateViewHolder and onBindViewHolder treat as a banner ad row.
     */
    int AD_TYPE = 111;
    /**
     * Keeps the caller's list object rather than a copy, so clearAndAdd also changes the caller's
     * list.
     */
    public CustomAdapter(Context context, List<Match> matchList,Activity activity) {

        this.context = context;
        this.matchList = matchList;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;

        // Ad rows get a banner AdView whose height is the banner height in dp converted to pixels;
        // for example, 50 dp at density 2.0 gives 100 px. The ad unit code comes from the first
        // entry of adsList, so that list must not be empty for this branch.
        if (viewType == AD_TYPE) {
            AdView adView = new AdView(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            int adHeight = Math.round(AdSize.BANNER.getHeight() * density);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
            adView.setPadding(0, 10, 0, 0);
            adView.setLayoutParams(params);

            AdMobConfig.getInstance().getFooter(adView, context,adsList.get(0).getCode());

            view = adView;
        }
        else {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself;
            // passing the parent still lets the layout's root size params apply.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycler_list, viewGroup, false);
        }

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Ad rows need nothing bound here, since their AdView was set up in onCreateViewHolder.
        if (holder.getItemViewType() == AD_TYPE) {

        } else {
            // This bind sets views to GONE and never back to VISIBLE, so the holder is kept out of
            // recycling instead of being reused for another match with stale hidden views.
            holder.setIsRecyclable(false);
            i=0;

            final Match match = matchList.get(position);
            String typeImageUrl = baseUrl + match.getMtype_img();
            // Time is split on colons and only the first two fields are shown, so "20:45:00"
            // displays as "20:45". The split runs for every match, so the time must not be null,
            // and the not-started case needs at least one colon.
            String time[] = match.getTime().split(":");

            // Team logos that fail to load fall back to the no-club drawable.
            Glide.with(context)
                    .load(match.getTeam1_logo())
                    .apply(new RequestOptions().error(R.drawable.logo_noclub))
                    .into(holder.teamaimg);

            Glide.with(context)
                    .load(match.getTeam2_logo())
                    .apply(new RequestOptions().error(R.drawable.logo_noclub))
                    .into(holder.teambimg);


            // Four cases are chosen by whether status is empty and whether result is "N". Not
            // started shows only the kickoff time. Status with a result shows the score and the
            // status. A result with an empty status shows the score and blank status text. A
            // status with result "N" shows only the status and hides the score.
            if (match.getStatus().equals("") &&
                    match.getResult().equals("N")){

                holder.textValue.setVisibility(View.GONE);
                holder.score.setText(time[0]+":"+time[1]);

            }
            else if (!match.getStatus().equals("") &&
                    !match.getResult().equals("N")){

                holder.score.setText(match.getTeam1_result() + "-" + match.getTeam2_result());
                holder.textValue.setText(match.getStatus());

            }

            else if (match.getStatus().equals("") && !match.getResult().equals("N")) {

                holder.score.setText(match.getTeam1_result() + "-" + match.getTeam2_result());
                holder.textValue.setText(match.getStatus());

            }

            else if (!match.getStatus().equals("") && match.getResult().equals("N")) {
                holder.textValue.setText(match.getStatus());
                holder.score.setVisibility(View.GONE);

            }

            // Without a series type the whole league row is hidden. With one, the league name is
            // shown and its icon is loaded from baseUrl plus the match type image path.
            if(match.getSeries_type() != null){

                holder.league.setText(match.getSeries_type());
                Glide.with(context)
                        .load(typeImageUrl)
                        .into(holder.leagueImg);

            }
            else {
                holder.leagueRow.setVisibility(View.GONE);
            }


            if (holder.getItemViewType() == 0) {

                // The text before the first "vs" or "VS" becomes team A and the text after it
                // becomes team B, spaces included. For example, "Home vs Away" gives "Home " and
                // " Away". A name with neither, on the random row, leaves team B empty.
                String[] teams = match.getName().split("vs|VS");
                holder.teamA.setText(teams[0]);
                holder.teamB.setText(teams.length > 1 ? teams[1] : "");
            } else {

                // Single-title rows hide the second team's name and logo and show the full match
                // name in the team A slot.
                holder.teamB.setVisibility(View.GONE);
                holder.teambimg.setVisibility(View.GONE);
                holder.teamA.setText(match.getName());
            }

            // One params object is shared by every tile of this match, so all tiles get the same
            // 20 px margins and centred gravity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Cleared first so that rebinding the same holder does not append a second set of
            // tiles.
            holder.channelContainer.removeAllViews();
            if (match.getChannels() != null) {

                final List<Channel> channelList = match.getChannels();

                // Loops on the field i. An empty, non-null channel list adds no tiles and also no
                // placeholder message.
                for (i = 0; i < channelList.size(); i++) {

                    String url = baseUrl + channelList.get(i).getImg();
                    // Probe whether the channel image can be opened; otherwise a generic TV icon is shown
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getContentResolver().openInputStream(Uri.parse(url));
                    } catch (Exception e) {

                    }

                    params.setMargins(20, 20, 20, 20);
                    params.gravity = Gravity.CENTER;

                    RelativeLayout tile = new RelativeLayout(context);
                    tile.setLayoutParams(params);
                    tile.setGravity(Gravity.CENTER);

                    // Channel icons are a fixed 150 by 150 pixels, not scaled by screen density.
                    RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                            150,
                            150);
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(imageViewParams);

                    // When the probe fails, the fixed fallback icon URL is loaded and no circle
                    // background is drawn. When the probe succeeds, the channel's own icon sits on
                    // the circle drawable.
                    if (inputStream == null) {
                        url = "https://4.bp.blogspot.com/-3QyA1hxm_iE/XAAjtaJ0yXI/AAAAAAAALeo/8c-I-RDOl4gPNsA3kxXQVtHj6-pg3QibQCK4BGAYYCw/s400/tv.png";
                    }
                    if (inputStream != null) {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.circle));
                    }
                    // The ids only need to be unique among the siblings inside one tile, so 1 and
                    // 2 are reused for every tile. The image id must be set before the BELOW rule
                    // reads it.
                    imageView.setId(1);

                    TextView textView = new TextView(context);
                    textView.setText(channelList.get(i).getChannel_name());

                    textViewParams.addRule(RelativeLayout.BELOW, imageView.getId());
                    textView.setLayoutParams(textViewParams);

                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                    textView.setId(2);

                    Glide.with(context)
                            .load(url)
                            .into(imageView);

                    // Copied into finals because the click listener cannot rely on i later: i is a
                    // field, and after the loop it equals the list size.
                    final String channelName = channelList.get(i).getChannel_name();
                    final String streamUrl = channelList.get(i).getHttp_stream();


                    tile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // An empty selection shows the player choice dialog and then
                                // checks selectedPlayer as it stands when show returns. A preset
                                // selection goes straight to the same four-way dispatch. A value
                                // matching none of the four names does nothing, and any exception
                                // while launching is printed rather than thrown.
                                if (MyApplication.selectedPlayer.equals("")) {

                                    FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
                                    PlayerSelectionDialog dialog = new PlayerSelectionDialog();

                                    dialog.show(fm,"");

                                    if (MyApplication.selectedPlayer.equals("exoplayer")) {

                                        // The built-in player receives the stream under "url" and
                                        // the display title under "channel".
                                        Intent intent = new Intent(context, Player.class);
                                        intent.putExtra("url", streamUrl);
                                        intent.putExtra("channel", channelName);
                                        activity.startActivity(intent);

                                    } else if (MyApplication.selectedPlayer.equals("mxplayer")) {

                                        mxPlayerPlayUri(streamUrl,channelName);

                                    } else if (MyApplication.selectedPlayer.equals("webplayer")) {

                                        webVideoCastPlayUri(streamUrl,channelName);

                                    } else if (MyApplication.selectedPlayer.equals("wuffyplayer")) {

                                        wuffyPlayerPlayUri(streamUrl,channelName);

                                    }

                                } else {


                                    if (MyApplication.selectedPlayer.equals("exoplayer")) {

                                        Intent intent = new Intent(context, Player.class);
                                        intent.putExtra("url", streamUrl);
                                        intent.putExtra("channel", channelName);
                                        activity.startActivity(intent);

                                    } else if (MyApplication.selectedPlayer.equals("mxplayer")) {


                                        mxPlayerPlayUri(streamUrl,channelName);
                                    } else if (MyApplication.selectedPlayer.equals("webplayer")) {

                                        webVideoCastPlayUri(streamUrl,channelName);
                                    } else if (MyApplication.selectedPlayer.equals("wuffyplayer")) {

                                        wuffyPlayerPlayUri(streamUrl,channelName);
                                    }

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });

                    tile.addView(imageView);
                    tile.addView(textView);
                    holder.channelContainer.addView(tile);
                }

            } else {

                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A null channel list shows a single text notice in place of tiles.
                TextView textView = new TextView(context);
                textView.setText("Stream will be added 1 hour before.");
                holder.channelContainer.addView(textView, layoutparams);
            }

        }
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }


    /**
     * Holder used for both layouts. When the item view is an AdView, every lookup returns null
     * because the ad has none of these child views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout channelContainer,leagueRow;
        TextView league, teamA, teamB, date, score, textValue;
        CardView cv;
        ImageView teamaimg,teambimg,leagueImg;
        LinearLayout header;
        HorizontalScrollView horizontalScrollView;
        ImageView expandable;
        String leagueValue="empty";

        public MyViewHolder(View itemView) {
            super(itemView);

            channelContainer = itemView.findViewById(R.id.image_container);
            leagueRow = itemView.findViewById(R.id.ll);

            header = itemView.findViewById(R.id.linear);
            league = itemView.findViewById(R.id.league);
            teamA = itemView.findViewById(R.id.teama);
            teamB = itemView.findViewById(R.id.teamb);
            teamaimg = itemView.findViewById(R.id.teamaimg);
            teambimg = itemView.findViewById(R.id.teambimg);
            score=itemView.findViewById(R.id.score);
            textValue = itemView.findViewById(R.id.text);
            expandable = itemView.findViewById(R.id.expandable);
            leagueImg = itemView.findViewById(R.id.leagueImg);
            horizontalScrollView = itemView.findViewById(R.id.horizontalScrollView);

            try {
                // header is null for an AdView item, and the resulting NullPointerException is
                // caught and ignored, so ad rows get no click handler.
                header.setOnClickListener(MyViewHolder.this);
            } catch (NullPointerException e) {
                e.getMessage();
            }

        }

        @Override
        public void onClick(View v) {
            // Tapping the header collapses or expands the channel strip and switches the arrow
            // icon to match the new state.
            if (v == header) {

                if (horizontalScrollView.getVisibility() == View.VISIBLE) {
                    horizontalScrollView.setVisibility(View.GONE);
                    expandable.setImageResource(R.drawable.ic_expand_button);
                }
                else {
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    expandable.setImageResource(R.drawable.ic_expand_arrow);
                }

            }
        }
    }

    /**
     * Replaces the contents in place and redraws every row. matches must be a different list
     * object, because clear runs before addAll.
     */
    public void clearAndAdd(List<Match> matches) {

        matchList.clear();
        matchList.addAll(matches);
        notifyDataSetChanged();

    }

    // 0: two-team layout, 1: single-title layout
    @Override
    public int getItemViewType(int position) {

        // Returns 0 when the position is the random one or the name contains "vs" or "VS" with a
        // space on each side; for example "Home vs Away" gives 0, and "Grand Prix" at a non-random
        // position gives 1. The random row may therefore carry a name without "vs".
        return randomTwoTeamPosition == position
                || matchList.get(position).getName().contains(" vs ")
                || matchList.get(position).getName().contains(" VS ")
                ? 0 : 1;
    }

    /**
     * Launches the external player by explicit component, passing the stream as the data URI and
     * as the "path" extra along with the channel name. If the package is missing, the install
     * dialog is shown. If it is installed but the main-screen ad option is "1" with "admob"
     * selected, only a log line is written and no activity starts.
     */
    private void wuffyPlayerPlayUri(String url,String channelName){

        Intent wuffyIntent = new Intent(Intent.ACTION_VIEW);
        wuffyIntent.setComponent(new ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"));
        wuffyIntent.setData(Uri.parse(url));
        wuffyIntent.putExtra("path", url);
        wuffyIntent.putExtra("name", channelName);
        wuffyIntent.putExtra("decode_mode", (byte) 2);
        wuffyIntent.putExtra("secure_uri", true);

        if (isWuffyPlayerAvailable()) {
            if (adsOptions.getMain_screen().equals("1") && adsOptions.getSelected_mainscreen_ad().equals("admob")){
                Log.e("ads: inter  PLAYER-->","");
            }else{
                context.startActivity(wuffyIntent);
            }
        }
        else {
            showDialog("Wuffy Player","co.wuffy.player");
        }
    }

    private void mxPlayerPlayUri(String url,String channelName){

        Bundle extras = new Bundle();
        extras.putString("title", channelName);
        extras.putBoolean("secure_uri", true);
        extras.putInt("position", 0);
        extras.putInt("video_zoom", 0);
        extras.putBoolean("sticky", false);

        Intent mxintent = new Intent(Intent.ACTION_VIEW);
        mxintent.putExtras(extras);
        mxintent.setDataAndType(Uri.parse(url), "video/*");
        mxintent.setPackage(getMXPlayerPackage());

        if (isMXPlayerInstalled()) {
            if (adsOptions.getMain_screen().equals("1") && adsOptions.getSelected_mainscreen_ad().equals("admob")){
                Log.e("ads: inter  PLAYER-->","");
            }else{
                context.startActivity(mxintent);
            }
        }
        else {
            showDialog("MX Player",getMXPlayerPackage());
        }

    }

    private void webVideoCastPlayUri(String url,String channelName){

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Bundle extras = new Bundle();
        extras.putString("title",channelName);
        extras.putBoolean("secure_uri", true);

        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage("com.instantbits.cast.webvideo");

        if (isWebVideoCastAvailable()) {
            if (adsOptions.getMain_screen().equals("1") && adsOptions.getSelected_mainscreen_ad().equals("admob")){
                Log.e("ads: inter  PLAYER-->","");
            }else{
                context.startActivity(intent);
            }
        }
            else {
            showDialog("Web Video Cast","com.instantbits.cast.webvideo");
        }
    }

    public boolean showDialog(String title, final String playerPackage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle("Important");
        builder.setMessage(title+" is not installed. Click the button below to download it or choose some other player");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Install", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + playerPackage)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + playerPackage)));
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        return true;
    }

    private boolean isPackageInstalled(String packageName) {
        // Scans the full installed-application list on every call. Returns true on the first exact
        // package-name match and false otherwise.
        for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (appInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    public String getMXPlayerPackage() {
        // Prefers the pro package when it is installed. Otherwise it returns the ad-supported
        // package name whether or not that package is installed.
        if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
            return "com.mxtech.videoplayer.pro";
        }

        return "com.mxtech.videoplayer.ad";
    }

    public boolean isVideoPlayerAvailable(){
        return isPackageInstalled("com.neondeveloper.player");
    }

    public boolean isWebVideoCastAvailable(){
        return isPackageInstalled("com.instantbits.cast.webvideo");
    }

    public boolean isWuffyPlayerAvailable(){
        return isPackageInstalled("co.wuffy.player");
    }

    public boolean isXMTVPlayerAvailable(){
        return isPackageInstalled("com.xmtvplayer.watch.live.streams");
    }

    public boolean isMXPlayerInstalled() {

        // True when either the pro package or the ad-supported package is installed.
        if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
            return isPackageInstalled("com.mxtech.videoplayer.pro");
        }
        else {
            return isPackageInstalled("com.mxtech.videoplayer.ad");
        }
    }

    public int generateRandomNo(){

        Random random = new Random();
        // nextInt(10) yields 0 to 9, so the result is 1 to 10, and position 0 is never the random
        // two-team row.
        return random.nextInt(10) + 1;
    }

}
