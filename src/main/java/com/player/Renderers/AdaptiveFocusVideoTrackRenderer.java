/*
 * Extends ExoPlayer's MediaCodec video renderer so that a listener hears about each rendered
 * output buffer that carries the key-frame flag. processOutputBuffer stores the BufferInfo of the
 * buffer in hand. Both render hooks (the older one and the API 21 one) then read that flag and
 * post a callback to the event handler before passing the buffer on to the superclass. Input
 * format changes are logged and set isNewFormat.
 */
package com.player.Renderers;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.drm.DrmSessionManager;

import java.nio.ByteBuffer;

public class AdaptiveFocusVideoTrackRenderer extends MediaCodecVideoTrackRenderer {
	

    /**
     * The listener is also passed to the superclass, so the same object receives the base video
     * events as well as this key-frame callback.
     */
    public interface EventListener extends MediaCodecVideoTrackRenderer.EventListener {

    	public void onNewKeyFrameRendered();
    }
    
    private AdaptiveFocusVideoTrackRenderer.EventListener eventListener;
    private boolean isNewFormat;
    /**
     * This stays null until the first processOutputBuffer call. maybeNotifyNewKeyFrameRendered
     * reads it without a check, so a render hook must not run before a buffer has been processed.
     */
    private MediaCodec.BufferInfo currentBufferInfo;
    
    public AdaptiveFocusVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode,
            long allowedJoiningTimeMs, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
            Handler eventHandler,
            AdaptiveFocusVideoTrackRenderer.EventListener eventListener, int maxDroppedFrameCountToNotify) {
		
    	super(context,source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs, drmSessionManager,
    			playClearSamplesWithoutKeys, eventHandler, eventListener, maxDroppedFrameCountToNotify);
    	
    	this.eventListener = eventListener;
    	this.currentBufferInfo = null;
	}

    @Override
    protected void onInputFormatChanged(MediaFormatHolder mediaFormatHolder) throws ExoPlaybackException {
        Log.e("UnityExo", "NEW INPUT FORMAT");

        // The flag only ever changes from false to true within this class.
        if (!isNewFormat)
        {
            isNewFormat = true;
        }

        super.onInputFormatChanged(mediaFormatHolder);
    }
    
    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec mediaCodec,
            ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)	
    {
        // Remember the buffer being processed so rendering can check its key frame flag.
        currentBufferInfo = bufferInfo;
        
        // The render hooks below read the BufferInfo stored just above, so it must be assigned
        // before this call.
        return super.processOutputBuffer(positionUs, elapsedRealtimeUs, mediaCodec, byteBuffer, bufferInfo, bufferIndex, shouldSkip);
    }   
    
    
	@Override
    protected void renderOutputBuffer(
    		MediaCodec mediaCodec,
    		int bufferIndex)
    {   
    	// The callback is posted rather than run directly, so it reaches the listener after this
    	// render step, on the handler's thread.
    	maybeNotifyNewKeyFrameRendered();
    	
        super.renderOutputBuffer(mediaCodec, bufferIndex);
    }
   
    @TargetApi(21)
    @Override
    protected void renderOutputBufferV21(MediaCodec mediaCodec, int bufferIndex,
                                               long releaseTimeNs)
    {
    	maybeNotifyNewKeyFrameRendered();
    	
        super.renderOutputBufferV21(mediaCodec, bufferIndex, releaseTimeNs);
    }
    
    private void maybeNotifyNewKeyFrameRendered() {
    	
    	// This is a bit test on the flags. For example, flags of 1 (key frame) trigger the
    	// callback, while flags of 4 (end of stream only) do not.
    	if ((currentBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) 
        {
	        // eventHandler is inherited from the superclass, and the listener runs on that
	        // handler's thread, not the playback thread.
	        eventHandler.post(new Runnable() {
	            @Override
	            public void run() {
	            	eventListener.onNewKeyFrameRendered();
	            }
	        });
        }
    }
}
