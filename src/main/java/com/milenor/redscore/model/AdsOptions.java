/*
 * Gson model of the ad settings. Field names mirror the JSON keys, so renaming a field leaves it
 * null after parsing.
 */
package com.milenor.redscore.model;

public class AdsOptions {

    private String main_screen;
    private String selected_mainscreen_ad;
    private String player_screen;
    private String selected_playerscreen_ad;
    /**
     * A string; the tests use "0" to request the interstitial on entry and "1" to request it on
     * back.
     */
    private String playerad_position;

    public String getMain_screen() {
        return main_screen;
    }

    public String getSelected_mainscreen_ad() {
        return selected_mainscreen_ad;
    }

    public String getPlayer_screen() {
        return player_screen;
    }

    public String getSelected_playerscreen_ad() {
        return selected_playerscreen_ad;
    }

    public String getPlayerad_position() {
        return playerad_position;
    }
}
