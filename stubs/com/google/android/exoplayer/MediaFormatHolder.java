package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's MediaFormatHolder, which no registry serves: only the type that
 * onInputFormatChanged takes.
 */
public final class MediaFormatHolder {
}
