/*
 * Runs the evaluator and the renderer together the way their hosts would, printing each step.
 * First a chunk-source loop moves the focus and queues chunks in the evaluated format. Then a
 * playback loop decodes frames through the fake decoder and hands them to the renderer. Log lines
 * and listener output go to standard output, mixed with the loops' own lines. Nothing is asserted,
 * so the printed sequence is the result.
 */
package com.player.Renderers;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;

import com.EasyMovieTexture.EasyMovieTexture;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.chunk.MediaChunk;
import com.player.FormatEvaluators.AdaptiveFocusEvaluator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the hosts' part: the Unity side moves the focus, a chunk source asks the evaluator before
 * each chunk, and a playback loop hands decoded frames to the renderer. Run it with
 * mvn test -Dtest=FocusPlaybackExample
 */
@RunWith(RobolectricTestRunner.class)
public class FocusPlaybackExample {

	@Test
	public void play() throws Exception {
		// Sends the log lines Robolectric captures, including the "Unity" and "UnityExo" tags, to
		// the console.
		ShadowLog.stream = System.out;

		Format[] formats = {new Format("0"), new Format("1"), new Format("2")};
		AdaptiveFocusEvaluator evaluator = new AdaptiveFocusEvaluator();
		FormatEvaluator.Evaluation evaluation = new FormatEvaluator.Evaluation();
		List<MediaChunk> queue = new ArrayList<>();
		evaluator.enable();
		for (int chunk = 0; chunk < 4; chunk++) {
			// The viewer looks at tile 1, then turns to tile 2.
			EasyMovieTexture.currentFormatIndex = chunk < 2 ? "1" : "2";
			// The evaluator reads queueSize as the current queue length and may lower it.
			evaluation.queueSize = queue.size();
			evaluator.evaluate(queue, chunk * 1_000_000L, formats, evaluation);
			// Removes the chunks past the size the evaluator kept. For example, with two queued
			// chunks and queueSize set to 1, only the first chunk stays.
			queue.subList(evaluation.queueSize, queue.size()).clear();
			// Whatever was kept, one chunk in the chosen format is then appended, as a chunk
			// source would load next.
			queue.add(new MediaChunk(evaluation.format));
			System.out.println("chunk " + chunk + " loads format " + evaluation.format.id);
		}
		evaluator.disable();

		MediaCodec codec = AdaptiveFocusVideoTrackRendererTest.startDecoder();
		AdaptiveFocusVideoTrackRenderer renderer = new AdaptiveFocusVideoTrackRenderer(null, null, null, 1, 0,
				null, false, new Handler(Looper.getMainLooper()),
				() -> System.out.println("listener: new key frame rendered"), -1);
		renderer.onInputFormatChanged(new MediaFormatHolder());
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		// The first and fourth frames carry the key-frame flag, and the rest are plain frames.
		int[] frames = {MediaCodec.BUFFER_FLAG_KEY_FRAME, 0, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME, 0};
		for (int flags : frames) {
			System.out.println("frame rendered, key frame: " + (flags != 0));
			renderer.processOutputBuffer(0, 0, codec, null, info,
					AdaptiveFocusVideoTrackRendererTest.decode(codec, flags, info), false);
			// Idling after each frame runs any report posted for it, so the listener's line prints
			// right after that frame's line.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Releases the fake decoder once playback ends.
		codec.release();
	}
}
