/*
 * Builds the toolbar and drawer, fills the drawer with three day entries whose yyyy-MM-dd dates
 * sit in the parallel dates list, and hands AdData four deferred server calls: ads, ad options,
 * version and today's matches. When AdData reports through onDataLoaded, the ad data goes into the
 * static fields and today's entry is shown on the UI thread. Drawer taps and that first load both
 * go through showDay, which reads navModelList and dates with the same index, so the two lists
 * must keep the same order and length.
 */
package com.milenor.redscore;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milenor.redscore.config.APIClient;
import com.milenor.redscore.config.Repository;
import com.milenor.redscore.model.Ads;
import com.milenor.redscore.model.AdsOptions;
import com.milenor.redscore.model.Match;
import com.milenor.redscore.model.MyResponse;
import com.milenor.redscore.model.NavModel;
import com.milenor.redscore.model.Version;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import retrofit2.Call;

/**
 * Launcher: loads the ad settings, then shows the day lists, one day at a time from the drawer.
 */
public class MainActivity extends AppCompatActivity implements AdData.MyCustomObjectListener {

    /**
     * Set once AdData has loaded; CustomAdapter and Player read them when they are built.
     */
    public static List<Ads> adsList;
    public static AdsOptions adsOptions;

    DrawerLayout drawerLayout;
    /**
     * Index i of navModelList and index i of dates describe the same day.
     */
    List<NavModel> navModelList = new ArrayList<>();
    List<String> dates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Yesterday, today and tomorrow, as the server's dates
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Starting one day back and adding one day on each pass gives indexes 0, 1 and 2 as
        // yesterday, today and tomorrow. Calendar.add rolls over month and year ends, so starting
        // on the first of a month gives the previous month's last day at index 0.
        calendar.add(Calendar.DATE, -1);
        for (String title : new String[]{"Yesterday", "Today", "Tomorrow"}) {
            navModelList.add(new NavModel(title, R.drawable.ic_day));
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }

        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new DrawerListAdapter(this, navModelList));
        // position follows the order the entries were added, so 0 is yesterday and 2 is tomorrow.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDay(position);
                drawerLayout.closeDrawers();
            }
        });

        Repository repository = APIClient.getClient().create(Repository.class);
        List<Observable<?>> observableList = new ArrayList<>();
        // Nothing is sent yet; each request runs only when AdData subscribes to its observable.
        // Today's matches use dates.get(1).
        observableList.add(observe(repository.getAds()));
        observableList.add(observe(repository.getAdOptions()));
        observableList.add(observe(repository.getVersion()));
        observableList.add(observe(repository.getLiveMatchesByDate(dates.get(1))));
        AdData adData = new AdData(observableList);
        adData.setCustomObjectListener(this);
    }

    /**
     * Runs the call synchronously with execute() when subscribed and emits the parsed body. A
     * Retrofit Call can be executed only once, so subscribing a second time makes it throw. A
     * request failure reaches the subscriber as an error, and a null body makes fromCallable
     * signal a NullPointerException, since RxJava 2 does not allow null items.
     */
    private static Observable<MyResponse> observe(final Call<MyResponse> call) {
        return Observable.fromCallable(new Callable<MyResponse>() {
            @Override
            public MyResponse call() throws Exception {
                return call.execute().body();
            }
        });
    }

    /**
     * Replaces the container's fragment with one for dates[position] and sets the title from the
     * same index. commit() is asynchronous, so the list appears on a later main-loop pass, while
     * the title changes at once. Callers pass only 0, 1 or 2.
     */
    void showDay(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, RecyclerFragment.newInstance(this, this, dates.get(position)))
                .commit();
        onObjectReady(navModelList.get(position).getTitle());
    }

    /**
     * The statics are set on the reporting thread before posting. runOnUiThread then moves the
     * fragment transaction onto the main thread, or runs it at once if already there.
     */
    @Override
    public void onDataLoaded(List<Match> matchList, AdsOptions adsOptions, List<Ads> adsList, Version version) {
        MainActivity.adsList = adsList;
        MainActivity.adsOptions = adsOptions;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDay(1);
            }
        });
    }

    @Override
    public void onObjectReady(String title) {
        // Not null here, because onCreate set the toolbar as the support action bar.
        getSupportActionBar().setTitle(title);
    }
}
