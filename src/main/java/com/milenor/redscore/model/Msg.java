/*
 * Gson shape of the matches payload: a list under the matches key.
 */
package com.milenor.redscore.model;

import java.util.List;

public class Msg {

    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
