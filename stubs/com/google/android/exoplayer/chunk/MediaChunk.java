package com.google.android.exoplayer.chunk;

/**
 * Stand-in for ExoPlayer 1.x's chunk.MediaChunk, which no registry serves: a queued chunk and
 * the format it was loaded in.
 */
public class MediaChunk {

	public final Format format;

	public MediaChunk(Format format) {
		this.format = format;
	}
}
