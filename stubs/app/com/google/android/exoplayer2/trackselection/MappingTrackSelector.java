// Stand-in for ExoPlayer 2, which no registry here serves: only the members the app calls.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector {

    /**
     * Null while no tracks are mapped: this stand-in loads none.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        /**
         * Always reports no tracks; ExoPlayer reports the renderers' actual support.
         */
        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
