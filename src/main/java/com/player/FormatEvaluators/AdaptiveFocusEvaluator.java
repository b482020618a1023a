/*
 * Picks the format whose id equals EasyMovieTexture.currentFormatIndex and hands it back through
 * the Evaluation on every call. When that pick differs from the format already set on the
 * Evaluation, it asks for the queue to be cut down to one chunk, sets the trigger to 3 and logs
 * the queued chunk format ids.
 */
package com.player.FormatEvaluators;

import android.util.Log;

import com.EasyMovieTexture.EasyMovieTexture;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.chunk.MediaChunk;

import java.util.List;

public class AdaptiveFocusEvaluator implements FormatEvaluator {
	
	@Override
	public void enable() {
	}

	@Override
	public void disable() {
	}

	@Override
	public void evaluate(List<? extends MediaChunk> queue, long playbackPositionUs, 
			Format[] formats, Evaluation evaluation) {
	
		String id = EasyMovieTexture.currentFormatIndex;

		// Fallback when no id matches; an empty formats array fails here.
		Format selectedFormat = formats[0];

		// If several formats share the id, the last one wins.
		for (Format f : formats) {
			if (f.id.equals(id))
				selectedFormat = f;
		}
		
		// On the first call the format is still null, so no switch is flagged.
		if (evaluation.format != null && !evaluation.format.equals(selectedFormat)) {
			if (queue.size() > 1) evaluation.queueSize = 1;
			evaluation.trigger = 3;
			
			String queueFormatIds = "";
			
			for (int i = 0; i < queue.size(); i++) {
				queueFormatIds += queue.get(i).format.id;
				queueFormatIds += " --- ";
			}
			
			Log.e("Unity", queueFormatIds);
			
			Log.e("Unity", "EVALUATION: " + selectedFormat.id  + " CURRENT QUEUE: " + queue.size());
		}
		
		evaluation.format = selectedFormat;
		
	}
}
