package com.google.android.exoplayer.chunk;

import java.util.List;

/**
 * Stand-in for ExoPlayer 1.x's chunk.FormatEvaluator, which no registry serves. A chunk source
 * calls evaluate before each chunk and reads its choice back from the Evaluation.
 */
public interface FormatEvaluator {

	void enable();

	void disable();

	void evaluate(List<? extends MediaChunk> queue, long playbackPositionUs, Format[] formats,
			Evaluation evaluation);

	/**
	 * The evaluator's answer: the format to load, how many queued chunks to keep and why.
	 */
	final class Evaluation {

		public int queueSize;

		public int trigger;

		public Format format;
	}
}
