/*
 * Gson model of one listed match or event, with its channel list nested inside. Field names match
 * the JSON keys. series_type is the only field with a setter, so it is the one value code can
 * change after parsing.
 */
package com.milenor.redscore.model;

import java.util.List;

public class Match {

    private String name;
    private String series_type;
    private String mtype_img;
    private String time;
    private String team1_logo;
    private String team2_logo;
    private String status;
    private String result;
    private String team1_result;
    private String team2_result;
    /**
     * Null when the JSON has no channels key, because Gson leaves absent fields null.
     */
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public String getSeries_type() {
        return series_type;
    }

    public void setSeries_type(String series_type) {
        this.series_type = series_type;
    }

    public String getMtype_img() {
        return mtype_img;
    }

    public String getTime() {
        return time;
    }

    public String getTeam1_logo() {
        return team1_logo;
    }

    public String getTeam2_logo() {
        return team2_logo;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getTeam1_result() {
        return team1_result;
    }

    public String getTeam2_result() {
        return team2_result;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
