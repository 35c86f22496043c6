// Stand-in for ExoPlayer 2, which no registry here serves: only the members the app calls.
package com.google.android.exoplayer2;

public final class C {

    public static final int INDEX_UNSET = -1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
}
