package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's SampleSource, which no registry serves: only the type that
 * AdaptiveFocusVideoTrackRenderer's constructor names.
 */
public interface SampleSource {
}
