/*
 * Gson shape of the ads payload: the ad list under the ads key.
 */
package com.milenor.redscore.model;

import java.util.List;

public class MsgAds {

    private List<Ads> ads;

    public List<Ads> getAds() {
        return ads;
    }
}
