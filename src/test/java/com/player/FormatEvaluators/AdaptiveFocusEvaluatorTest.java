/*
 * Drives AdaptiveFocusEvaluator through the static EasyMovieTexture.currentFormatIndex. Each test
 * sets that field itself before calling evaluate, because it is shared across tests. The tests
 * then check the format, queue size and trigger written into the Evaluation, and the lines logged
 * under the "Unity" tag.
 */
package com.player.FormatEvaluators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.EasyMovieTexture.EasyMovieTexture;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.FormatEvaluator.Evaluation;
import com.google.android.exoplayer.chunk.MediaChunk;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveFocusEvaluatorTest {

	/**
	 * Format ids match their array indices, and every queued chunk is in format "1".
	 */
	private final Format[] formats = {new Format("0"), new Format("1"), new Format("2")};
	private final List<MediaChunk> queue =
			Arrays.asList(new MediaChunk(formats[1]), new MediaChunk(formats[1]), new MediaChunk(formats[1]));
	private final AdaptiveFocusEvaluator evaluator = new AdaptiveFocusEvaluator();

	@Test
	public void focusChangePicksItsFormatAndTrimsTheQueue() {
		Evaluation evaluation = new Evaluation();
		evaluation.format = formats[1];
		evaluation.queueSize = queue.size();
		EasyMovieTexture.currentFormatIndex = "2";

		evaluator.evaluate(queue, 0, formats, evaluation);

		assertSame(formats[2], evaluation.format);
		assertEquals(1, evaluation.queueSize);
		assertEquals(3, evaluation.trigger);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// The first log line lists each queued chunk's format id, and the second gives the focus
		// id and the queue length passed in.
		assertEquals("1 --- 1 --- 1 --- ", logs.get(0).msg);
		assertEquals("EVALUATION: 2 CURRENT QUEUE: 3", logs.get(1).msg);
	}

	@Test
	public void unknownFocusFallsBackToFirstFormatAndFirstEvaluationKeepsQueue() {
		// An id that matches no format falls back to formats[0], as asserted below.
		EasyMovieTexture.currentFormatIndex = "unknown";
		Evaluation changed = new Evaluation();
		changed.format = formats[1];
		evaluator.evaluate(queue, 0, formats, changed);
		assertSame(formats[0], changed.format);

		// Clearing the log here means the emptiness check below sees only the second evaluate
		// call.
		ShadowLog.clear();
		EasyMovieTexture.currentFormatIndex = "1";
		// A fresh Evaluation has a null format, so this is a first choice. For it the queue length
		// is kept, the trigger stays 0 and nothing is logged.
		Evaluation first = new Evaluation();
		first.queueSize = queue.size();
		evaluator.evaluate(queue, 0, formats, first);
		assertSame(formats[1], first.format);
		assertEquals(queue.size(), first.queueSize);
		assertEquals(0, first.trigger);
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
	}
}
