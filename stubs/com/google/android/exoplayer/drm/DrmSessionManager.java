package com.google.android.exoplayer.drm;

/**
 * Stand-in for ExoPlayer 1.x's drm.DrmSessionManager, which no registry serves: only the type
 * that AdaptiveFocusVideoTrackRenderer's constructor names.
 */
public interface DrmSessionManager {
}
