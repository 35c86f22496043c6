/*
 * Gson model of one channel of a match: its image, display name and stream URL, filled by matching
 * JSON key names.
 */
package com.milenor.redscore.model;

public class Channel {

    private String img;
    private String channel_name;
    private String http_stream;

    public String getImg() {
        return img;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getHttp_stream() {
        return http_stream;
    }
}
