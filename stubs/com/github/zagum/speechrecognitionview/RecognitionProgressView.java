// Stand-in for the speech bar library's progress view: coloured bars that follow the voice level.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Listens to a recognizer, passes every event on to its own listener and draws one bar per colour:
 * dots while idle, heights following the last RMS value while listening.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private RecognitionListener listener;
    private int[] colors = {}, heights = {};
    private int radius, spacing, idleAmplitude;
    private float rms;
    private boolean animating;

    public RecognitionProgressView(Context context) {
        super(context);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        this.heights = new int[heights.length];
        for (int i = 0; i < heights.length; i++) {
            this.heights[i] = px(heights[i]);
        }
    }

    public void setCircleRadiusInDp(int radius) {
        this.radius = px(radius);
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = px(spacing);
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitude = px(amplitude);
    }

    /** The bars do not rotate here. */
    public void setRotationRadiusInDp(int radius) {
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    /** Starts the listening animation. */
    public void e() {
        animating = true;
        invalidate();
    }

    /** Stops the animation. */
    public void k() {
        animating = false;
        rms = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws static bars from the latest RMS value on each redraw, with no animators; the
        // library's view animates its bars through idle, RMS, rotating and transforming states
        // instead.
        int n = Math.min(colors.length, heights.length);
        float x = (getWidth() - n * 2 * radius - (n - 1) * spacing) / 2f, y = getHeight() / 2f;
        float level = Math.max(0, Math.min(1, (rms + 2) / 12));
        for (int i = 0; i < n; i++, x += 2 * radius + spacing) {
            float half = animating ? Math.max(radius + idleAmplitude, heights[i] * level) / 2 : radius;
            paint.setColor(colors[i]);
            rect.set(x, y - half, x + 2 * radius, y + half);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) listener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        if (listener != null) listener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        rms = rmsdB;
        invalidate();
        if (listener != null) listener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (listener != null) listener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        if (listener != null) listener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        if (listener != null) listener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        if (listener != null) listener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (listener != null) listener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (listener != null) listener.onEvent(eventType, params);
    }
}
