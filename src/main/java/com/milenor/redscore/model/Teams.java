/*
 * Pair of team names fixed at construction.
 */
package com.milenor.redscore.model;

public class Teams {

    private String team1;
    private String team2;

    public Teams(String team1, String team2) {
        this.team1 = team1;
        this.team2 = team2;
    }
}
