package com.milenor.redscore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    @Test
    public void publicLoadsEachFillTheirFieldFromTheServer() throws Exception {
        Api.start();
        AdData.adsList = null;
        AdData.adsOptions = null;
        AdData.version = null;
        AdData.getAds();
        AdData.getAdOptions();
        AdData.getVersion();
        Api.waitFor(() -> AdData.adsList != null && AdData.adsOptions != null && AdData.version != null);
        assertEquals("sample-banner", AdData.adsList.get(0).getCode());
        assertEquals("0", AdData.adsOptions.getPlayerad_position());
        assertEquals("1.0", AdData.version.getVersion());
    }
}
