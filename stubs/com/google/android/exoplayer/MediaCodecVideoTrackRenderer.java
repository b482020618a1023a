package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

import java.nio.ByteBuffer;

/**
 * Plain stand-in for ExoPlayer 1.x's MediaCodecVideoTrackRenderer, which no registry serves. It is
 * not a rebuilt ExoPlayer: it only renders each output buffer it is handed by releasing it to the
 * codec, through the render path the API level picks.
 */
public class MediaCodecVideoTrackRenderer {

	public interface EventListener {
	}

	protected final Handler eventHandler;

	public MediaCodecVideoTrackRenderer(Context context, SampleSource source,
			MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs,
			DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
			Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
		this.eventHandler = eventHandler;
	}

	protected void onInputFormatChanged(MediaFormatHolder holder) throws ExoPlaybackException {
	}

	protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
			ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
		if (Build.VERSION.SDK_INT >= 21) {
			renderOutputBufferV21(codec, bufferIndex, System.nanoTime());
		} else {
			renderOutputBuffer(codec, bufferIndex);
		}
		return true;
	}

	protected void renderOutputBuffer(MediaCodec codec, int bufferIndex) {
		codec.releaseOutputBuffer(bufferIndex, true);
	}

	protected void renderOutputBufferV21(MediaCodec codec, int bufferIndex, long releaseTimeNs) {
		codec.releaseOutputBuffer(bufferIndex, releaseTimeNs);
	}
}
