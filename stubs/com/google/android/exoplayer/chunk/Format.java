package com.google.android.exoplayer.chunk;

/**
 * Stand-in for ExoPlayer 1.x's chunk.Format, which no registry serves. Holds only the id; two
 * formats are equal when their ids are.
 */
public class Format {

	public final String id;

	public Format(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Format && ((Format) obj).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
