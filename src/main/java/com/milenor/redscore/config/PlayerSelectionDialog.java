/*
 * Shows the player names from R.array.players and stores the tapped entry's key in
 * MyApplication.selectedPlayer.
 */
package com.milenor.redscore.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.milenor.redscore.R;

/**
 * Lets the user pick the player that channel taps use from then on.
 */
public class PlayerSelectionDialog extends DialogFragment {

    /**
     * The tapped index picks from this array, so it must keep the same order as R.array.players.
     * Any extra resource entry would index past the end.
     */
    static final String[] PLAYERS = {"exoplayer", "mxplayer", "webplayer", "wuffyplayer"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_player)
                .setItems(R.array.players, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.selectedPlayer = PLAYERS[which];
                    }
                })
                .create();
    }
}
