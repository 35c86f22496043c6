/*
 * Gson model of the version reply: one version string.
 */
package com.milenor.redscore.model;

public class Version {

    private String version;

    public String getVersion() {
        return version;
    }
}
