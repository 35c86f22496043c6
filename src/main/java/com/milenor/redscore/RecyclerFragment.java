/*
 * Shows one day's matches in a list that can be refreshed by a swipe, with a footer ad below it.
 * onCreateView reads the date argument and calls serviceCall. The Retrofit callback parses the
 * response and passes the matches to setCustomAdapter, which groups them by series in the shared
 * map and flattens the groups so that only the first match of each series keeps its series name. A
 * swipe clears the map and repeats the call. The adapter is made on the first load and refilled
 * through clearAndAdd on later loads.
 */
package com.milenor.redscore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.milenor.redscore.config.APIClient;
import com.milenor.redscore.config.AdMobConfig;
import com.milenor.redscore.config.Repository;
import com.milenor.redscore.model.Match;
import com.milenor.redscore.model.Msg;
import com.milenor.redscore.model.MyResponse;
import com.milenor.redscore.model.Teams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerFragment extends Fragment {

    AdView adView;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    Repository repository;
    List<Match> matchList;
    /**
     * The activity the fragment's view is in, taken again each time the view is made.
     */
    Context context;
    String date;
    Activity activity;
    List<Teams> teamsList;
    ImageView no;
    CustomAdapter customAdapter;
    /**
     * Series name to its matches; setCustomAdapter adds to it without emptying it, so every fresh
     * load clears it first.
     */
    Map<String, List<Match>> map = new HashMap<>();
    List<Match> finalList, normalList;
    private ProgressDialog progressDialog;


    public RecyclerFragment() {
    }

    /**
     * The date goes into the arguments bundle under "date", so it is still there when onCreateView
     * reads it after the fragment is recreated.
     */
    public static RecyclerFragment
    newInstance(Context context, Activity activity, String date) {
        RecyclerFragment fragment = new RecyclerFragment();
        // Context and activity are kept in fields, not in the arguments bundle; onCreateView
        // takes them from the fragment's activity again, as a restored fragment misses this.
        fragment.context=context;
        fragment.activity = activity;
        Bundle b = new Bundle();
        b.putString("date",date);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_recycler, container, false);
        // This needs the fragment to be built through newInstance, which is what sets the "date"
        // argument.
        date=getArguments().getString("date");
        context = getActivity();
        activity = getActivity();

        adView = view.findViewById(R.id.ad);

        AdMobConfig.getInstance();
        AdMobConfig.getFooter(adView,context,null);
        recyclerView=view.findViewById(R.id.recycle);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        repository= APIClient.getClient().create(Repository.class);
        no = view.findViewById(R.id.no);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Clear data and repopulate
                if(map.size()!=0) {
                    map.clear();
                }
                serviceCall();
                // The call is asynchronous, so the refresh spinner is hidden at once, not when the
                // response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // A view made again for the same fragment loads afresh.
        map.clear();
        serviceCall();
        return view;
    }

    public void serviceCall()
    {

        // Retrofit on Android delivers these callbacks on the main thread, so they can change the
        // views directly.
        repository.getLiveMatchesByDate(date).enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                // A response that is not successful changes nothing, and the list or the "no"
                // image stays as it was.
                if(response.isSuccessful())
                {

                    ObjectMapper mapper=new ObjectMapper();
                    Log.e("res", response.body().toString());
                    // Success 1 shows the list; any other value hides it and shows the "no" image
                    // instead.
                    if (response.body().getSuccess()==1) {
                        no.setVisibility(View.GONE);

                        Object object = response.body().getMsg();
                        Log.e("obj", object.toString());
                        Gson gson = new Gson();
                        // getMsg gives an untyped object, so it is written back to JSON and read
                        // again as Msg to reach its fields.
                        String json = gson.toJson(object);
                        Msg msg = gson.fromJson(json, Msg.class);
                        Log.e("msg", msg.toString());
                        try {
                            // The matches are converted again with Jackson into typed Match
                            // objects before they are grouped.
                            matchList = mapper.readValue(gson.toJson(msg.getMatches()), new TypeReference<List<Match>>() {
                            });
                            recyclerView.setVisibility(View.VISIBLE);
                            setCustomAdapter(matchList);

                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        no.setVisibility(View.VISIBLE);

                    }

                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // A failure is only logged and the views keep their last state.
                Log.e("error",t.getMessage()+"");
            }
        });
    }

    public void setCustomAdapter(final List<Match> matchList)
    {
        // This starting value matches no real series, so the first match always starts a new group
        // and keeps its series name.
        String previousSeries="emmpty";

        {

            teamsList = new ArrayList<Teams>();
            finalList = new ArrayList<>();
            normalList = new ArrayList<>();

            Log.e("handler", "custom adapter set");
            try {

            {
                for (Match match : matchList) {

                    if (match.getName().contains(" vs ")) {

                        // The split is on "vs", not " vs ". For example, "A vs B" gives "A " and
                        // " B".
                        teamsList.add(new Teams(match.getName().split("vs")[0], match.getName().split("vs")[1]));
                    } else {

                        // A name without " vs ", such as "Final", gives "Final" as the first team
                        // and "EMPTY" as the second.
                        teamsList.add(new Teams(match.getName().split("vs")[0], "EMPTY"));
                    }

                    // For matches in series X, Y, X, the map becomes X with the first and third
                    // match and Y with the second.
                    if (!map.containsKey(match.getSeries_type())) {
                        List<Match> list = new ArrayList<>();
                        list.add(match);
                        map.put(match.getSeries_type(), list);
                    } else {
                        map.get(match.getSeries_type()).add(match);
                    }

                }


                // A HashMap has no set iteration order, so the order of the series may differ from
                // the server's order. Matches inside one series keep the order they arrived in.
                for (Map.Entry<String, List<Match>> entry : map.entrySet()) {
                    normalList.addAll(entry.getValue());
                }
                // Keep the series header only on the first match of each series
                for (Match match : normalList
                ) {
                    // For X, X, Y the result is X with its name, then X with a null series, then Y
                    // with its name. The null is written into the Match objects that the map also
                    // holds.
                    if (match.getSeries_type().equals(previousSeries)) {
                        match.setSeries_type(null);
                        finalList.add(match);
                    } else {
                        previousSeries = match.getSeries_type();


                        finalList.add(match);
                    }
                }
                Log.e("final", finalList.size() + "");
                // The adapter is created only once; later loads give the new list to the same
                // adapter.
                if (recyclerView.getAdapter() == null) {
                    customAdapter = new CustomAdapter(context, finalList, activity);
                    recyclerView.setAdapter(customAdapter);


                } else {

                    customAdapter.clearAndAdd(finalList);


                }}
            }
catch (Exception e)
           {
               // Any exception during grouping or the adapter update ends the method here, and the
               // list shown before stays.
               e.getMessage();
           }
        }
    }

    @Override
    public void onPause() {
        // adView is set in onCreateView, which runs before the fragment is resumed or paused.
        adView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

}
