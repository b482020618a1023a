package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlaybackException, which no registry serves: only the type that
 * onInputFormatChanged declares.
 */
public final class ExoPlaybackException extends Exception {
}
