/*
 * Gson model of one ad entry, holding its unit code.
 */
package com.milenor.redscore.model;

public class Ads {

    private String code;

    public String getCode() {
        return code;
    }
}
