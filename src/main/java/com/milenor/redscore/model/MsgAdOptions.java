/*
 * Gson shape of the ad-options payload: one AdsOptions under ad_options.
 */
package com.milenor.redscore.model;

public class MsgAdOptions {

    private AdsOptions ad_options;

    public AdsOptions getAd_options() {
        return ad_options;
    }
}
