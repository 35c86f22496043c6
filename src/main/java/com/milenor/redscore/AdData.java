/*
 * Loads the ad list, ad options, app version and match list from the Repository API and keeps them
 * in static fields shared by every caller. Three static getters each enqueue one Retrofit call;
 * its callback turns the untyped msg payload into typed models by writing it to JSON with Gson and
 * reading that JSON back with Jackson. An instance instead zips four RxJava sources, sorts each
 * response by the text of its JSON, fills the same static fields and then passes all four values
 * to a registered MyCustomObjectListener. Both paths write the same statics, so the last response
 * to arrive sets each value.
 */
package com.milenor.redscore;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.milenor.redscore.config.APIClient;
import com.milenor.redscore.config.Repository;
import com.milenor.redscore.model.Ads;
import com.milenor.redscore.model.AdsOptions;
import com.milenor.redscore.model.Match;
import com.milenor.redscore.model.Msg;
import com.milenor.redscore.model.MsgAdOptions;
import com.milenor.redscore.model.MsgAds;
import com.milenor.redscore.model.MyResponse;
import com.milenor.redscore.model.Version;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdData {

    /**
     * One Jackson mapper, used by every method here for the final JSON-to-model step.
     */
    static ObjectMapper mapper = new ObjectMapper();
    /**
     * Built once, when the class loads, from the Retrofit client returned by APIClient.
     */
    static Repository repository = APIClient.getClient().create(Repository.class);

    /**
     * Written only by the zipped load; the static getters never touch it.
     */
    static List<Match> matchList;
    public static List<Ads> adsList;
    public static AdsOptions adsOptions;
    public static Version version;

    /**
     * Stays null until setCustomObjectListener runs; while it is null, a finished zipped load
     * informs no one.
     */
    private MyCustomObjectListener listener = null;

    /**
     * enqueue sends the request in the background and returns at once, so the value returned is
     * the field as it stands now; the callback overwrites adsList later.
     */
    public static List<Ads> getAds() {

        repository.getAds().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    Object object = response.body().getMsg();
                    Log.e("obj", object.toString());
                    Gson gson = new Gson();
                    // Serializing the untyped msg back to JSON lets Gson rebuild it as a MsgAds,
                    // whose ads are then passed through Jackson to get a typed List<Ads>.
                    MsgAds msg = gson.fromJson(gson.toJson(object), MsgAds.class);
                    Log.e("msg", msg.toString());
                    try {
                        // The anonymous TypeReference keeps the generic element type, so Jackson
                        // builds Ads objects rather than maps.
                        adsList = mapper.readValue(gson.toJson(msg.getAds()), new TypeReference<List<Ads>>() {
                        });
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // Network or conversion failures are only logged; every shared field keeps its
                // previous value.
                Log.e("error", "" + t.getMessage());
            }
        });

        return adsList;
    }

    /**
     * Follows the same pattern as getAds, but unwraps the ad_options member of MsgAdOptions into
     * one AdsOptions object.
     */
    public static AdsOptions getAdOptions() {

        repository.getAdOptions().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    Object object = response.body().getMsg();
                    Log.e("obj", object.toString());
                    Gson gson = new Gson();
                    MsgAdOptions msg = gson.fromJson(gson.toJson(object), MsgAdOptions.class);
                    Log.e("msg", msg.toString());
                    try {
                        adsOptions = mapper.readValue(gson.toJson(msg.getAd_options()), AdsOptions.class);
                        Log.e("adoptions-", adsOptions.toString());

                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                Log.e("error", "" + t.getMessage());
            }
        });

        // Read right after the request is enqueued, so it holds whatever an earlier completed
        // response stored.
        return adsOptions;
    }

    /**
     * The version payload arrives as a JSON array, and only its first element is mapped.
     */
    public static Version getVersion() {

        repository.getVersion().enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                if (response.isSuccessful()) {
                    Log.e("res", response.body().toString());
                    Object object = response.body().getMsg();
                    Log.e("obj", object.toString());
                    Gson gson = new Gson();
                    // An empty array makes get(0) throw inside the callback, and no field is
                    // updated.
                    JsonArray msglist = gson.fromJson(gson.toJson(object), JsonArray.class);
                    Log.e("msg", msglist.get(0).toString());
                    try {
                        version = mapper.readValue(msglist.get(0).toString(), Version.class);
                        Log.e("version`-", version.getVersion());

                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                Log.e("error", "" + t.getMessage());
            }
        });

        return version;
    }


    /**
     * Precondition: the list holds at least four sources, each emitting a MyResponse; zip waits
     * for one item from every source, and entries after the fourth are dropped.
     */
    public void getMultipleService(List<Observable<?>> observableList) {
        try {
            Observable.zip(observableList, new Function<Object[], MyResponse[]>() {
                        public MyResponse[] apply(Object[] data) throws Exception {

                            // With fewer than four sources, data[3] throws here and the error goes
                            // to the error consumer.
                            MyResponse[] responseTypes = new MyResponse[4];
                            responseTypes[0] = (MyResponse) data[0];
                            responseTypes[1] = (MyResponse) data[1];
                            responseTypes[2] = (MyResponse) data[2];
                            responseTypes[3] = (MyResponse) data[3];

                            return responseTypes;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Consumer<MyResponse[]>() {
                        @Override
                        public void accept(MyResponse[] responses) throws Exception {

                            // Each response is identified by its JSON text rather than by its
                            // position in the array, so the sources may come in any order.
                            for (MyResponse response : responses) {

                                Gson gson = new Gson();
                                // msg is re-serialized so that its shape can be tested as a
                                // string.
                                String msgJson = gson.toJson(response.getMsg());
                                Log.e("object-->", msgJson);

                                // The tests run in this order and match substrings anywhere in the
                                // text: a payload that contains both "code" and "ad_options" is
                                // parsed as ads, and a payload that matches no test is skipped.
                                if (msgJson.startsWith("[")) {
                                    JSONArray jArray = new JSONArray(msgJson);
                                    // For the version, as in getVersion, only the first array
                                    // element is mapped.
                                    version = mapper.readValue(jArray.get(0).toString(), Version.class);
                                    Log.e("version-->", version.getVersion());
                                } else if (msgJson.contains("code")) {
                                    Log.e("inside ads--", msgJson);
                                    MsgAds msg = gson.fromJson(msgJson, MsgAds.class);
                                    Log.e("msg", msg.toString());
                                    try {
                                        adsList = mapper.readValue(gson.toJson(msg.getAds()), new TypeReference<List<Ads>>() {
                                        });
                                        // Logs the code of the first ad, so an empty ads list
                                        // throws here and ends the batch before the listener runs.
                                        Log.e("ads-->", adsList.get(0).getCode());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else if (msgJson.contains("ad_options")) {
                                    // Reached only when the text contains no "code".
                                    MsgAdOptions msg = gson.fromJson(msgJson, MsgAdOptions.class);
                                    Log.e("msg", msg.toString());
                                    try {
                                        adsOptions = mapper.readValue(gson.toJson(msg.getAd_options()), AdsOptions.class);
                                        Log.e("adoptions-", adsOptions.toString());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (msgJson.contains("matches")) {
                                    // Reached only when none of the earlier tests matched.
                                    Msg msg = gson.fromJson(msgJson, Msg.class);
                                    Log.e("msg", msg.toString());
                                    // Unlike the other branches, this has no local catch. A
                                    // mapping failure propagates out of accept to the error
                                    // consumer, not to the catch below.
                                    matchList = mapper.readValue(gson.toJson(msg.getMatches()), new TypeReference<List<Match>>() {
                                    });
                                    Log.e("matchlist--", matchList.get(0).toString());
                                }
                            }

                            // Runs once every response is parsed.
                            if (listener != null) {
                                listener.onDataLoaded(matchList, adsOptions, adsList, version);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // Failures in the zip, in the casts or in the matches mapping end up
                            // here and are only logged.
                            Log.e("error", "" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Catches only what is thrown while the chain is built and subscribed; errors inside
            // the stream go to the error consumer.
            e.printStackTrace();
        }
    }

    /**
     * No observeOn is applied, so the listener is called on whichever thread emits the zipped
     * result.
     */
    public AdData(List<Observable<?>> observableList) {
        // The load starts here; the listener set right after is called when it has finished.
        getMultipleService(observableList);
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;
    }

    /**
     * onDataLoaded receives the shared static values, some of which can be null if their response
     * was missing or failed to map.
     */
    public interface MyCustomObjectListener {
        public void onDataLoaded(List<Match> matchList, AdsOptions adsOptions, List<Ads> adsList, Version version);

        public void onObjectReady(String title);
    }
}
