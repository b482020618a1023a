/*
 * Runs AdaptiveFocusVideoTrackRenderer against Robolectric's fake AVC decoder, feeding it one
 * decoded frame at a time with or without the key-frame flag. The listener lambda counts reports
 * in keyFrames. Reports are delivered through the main-looper Handler, so the count changes only
 * after the looper is idled. The field initializers depend on startDecoder throwing no checked
 * exception.
 */
package com.player.Renderers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaFormatHolder;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveFocusVideoTrackRendererTest {

	private int keyFrames;
	private final MediaCodec codec = startDecoder();
	private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	private final AdaptiveFocusVideoTrackRenderer renderer = new AdaptiveFocusVideoTrackRenderer(null, null,
			null, 1, 0, null, false, new Handler(Looper.getMainLooper()), () -> keyFrames++, -1);

	/** A started AVC decoder of Robolectric's that copies each input to its output. */
	static MediaCodec startDecoder() {
		// Registers the decoder with 64-byte input and output buffers, and a codec callback that
		// copies each input into its output.
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
				new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
		try {
			MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64), null, null, 0);
			codec.start();
			return codec;
		} catch (IOException e) {
			// Wrapping the checked IOException lets startDecoder be called from a field
			// initializer.
			throw new IllegalStateException(e);
		}
	}

	/** Decodes one frame with the given flags, fills info and returns the output buffer's index. */
	static int decode(MediaCodec codec, int flags, MediaCodec.BufferInfo info) {
		int input = codec.dequeueInputBuffer(0);
		codec.getInputBuffer(input).put(new byte[8]);
		// The flags given here reach info, and the renderer reads them there to decide whether the
		// frame is a key frame.
		codec.queueInputBuffer(input, 0, 8, 0, flags);
		int output = codec.dequeueOutputBuffer(info, 0);
		// The first dequeue after start may return INFO_OUTPUT_FORMAT_CHANGED instead of a buffer
		// index, so it is retried once.
		return output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ? codec.dequeueOutputBuffer(info, 0) : output;
	}

	private void process(int flags) {
		renderer.processOutputBuffer(0, 0, codec, null, info, decode(codec, flags, info), false);
	}

	@Test
	public void renderedKeyFrameIsReportedOnce() throws Exception {
		renderer.onInputFormatChanged(new MediaFormatHolder());
		process(MediaCodec.BUFFER_FLAG_KEY_FRAME);
		process(0);

		// Nothing is counted yet because the report is posted to the Handler. After idling, the
		// count for one key frame and one plain frame is 1.
		assertEquals(0, keyFrames);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, keyFrames);
		assertEquals("NEW INPUT FORMAT", ShadowLog.getLogsForTag("UnityExo").get(0).msg);
	}

	@Test
	public void renderOutputBufferPathReportsKeyFrame() {
		process(0);
		// The decode argument is evaluated first, so info already carries the key-frame flag when
		// renderOutputBuffer runs.
		renderer.renderOutputBuffer(codec, decode(codec, MediaCodec.BUFFER_FLAG_KEY_FRAME, info));

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, keyFrames);
	}
}
