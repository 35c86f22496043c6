// Stand-in for ExoPlayer 2, which no registry here serves: only the members the app calls.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
