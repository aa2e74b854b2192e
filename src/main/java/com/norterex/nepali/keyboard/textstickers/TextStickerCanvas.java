/*
 * Custom ConstraintLayout that inflates its own layout, loads the sticker font and keeps a fixed
 * palette of color combos plus a centered stroke paint for measuring sticker text. Callers pick a
 * palette entry through setColorIndex, which getCurrentColorCombo wraps around the list size. They
 * supply the rendered image through setBitmap before reading it back with getBitmap. Any paint
 * sized through applyTextSize gets a stroke width derived from its text size and a stroke factor
 * read from integer resources.
 */
package com.norterex.nepali.keyboard.textstickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.norterex.nepali.keyboard.R;

import java.util.ArrayList;

public final class TextStickerCanvas extends ConstraintLayout {
    private final int canvasSize;
    private final ArrayList<ColorComboModel> colorCombos;
    /**
     * Not range-checked when set; getCurrentColorCombo wraps it with modulo, so it must be
     * non-negative for the lookup to land inside the list.
     */
    private int colorIndex;
    private final Paint measuringPaint;
    private final float strokeFactor;
    private final float textSize;
    /**
     * Public and null until set; getBitmap throws while it is unset.
     */
    public Bitmap bitmap;
    private final Typeface typeface;

    public TextStickerCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.text_sticker_canvas_view, this);
        this.typeface = ResourcesCompat.getFont(context, R.font.text_sticker_font);
        // Five combos that share text and stroke colors and differ only in shadow color; list
        // order decides which index selects which combo.
        this.colorCombos = new ArrayList<>();
        this.colorCombos.add(new ColorComboModel("#ffffff", "#5f8c6b", "#333333"));
        this.colorCombos.add(new ColorComboModel("#ffffff", "#8E5969", "#333333"));
        this.colorCombos.add(new ColorComboModel("#ffffff", "#326A8C", "#333333"));
        this.colorCombos.add(new ColorComboModel("#ffffff", "#AE655E", "#333333"));
        this.colorCombos.add(new ColorComboModel("#ffffff", "#343F55", "#333333"));
        this.canvasSize = 512;
        // The padding value is read but not used.
        this.getResources().getInteger(R.integer.text_sticker_canvas_padding);
        // Read as an int and widened to float, so the division in applyTextSize is floating-point
        // and keeps fractions.
        this.strokeFactor = this.getResources().getInteger(R.integer.text_sticker_stroke_factor);
        this.textSize = 250.0f;
        // Centered stroke text makes measurements match outlined text drawn around a center x.
        this.measuringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.measuringPaint.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setStyle(Paint.Style.STROKE);
        this.measuringPaint.setTypeface(this.typeface);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint1.setStyle(Paint.Style.STROKE);
        this.applyTextSize(paint1, this.textSize);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint2.setStyle(Paint.Style.FILL);
        this.applyTextSize(paint2, this.textSize);
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint3.setStyle(Paint.Style.FILL);
        this.applyTextSize(paint3, this.textSize);
    }

    private final ColorComboModel getCurrentColorCombo() {
        // Wraps the index over the five entries: index 7 gives 7 % 5 = 2, the third combo, and
        // index 5 comes back to the first.
        return this.colorCombos.get(this.colorIndex % this.colorCombos.size());
    }

    private final int getLineMarginVertical() {
        // The spacing comes from an integer resource passed through DimensionUtils.toPixels, so it
        // is looked up again on every call.
        return DimensionUtils.toPixels(this.getResources().getInteger(R.integer.text_sticker_line_spacing));
    }

    public final void applyTextSize(Paint paint, float textSizePoints) {
        paint.setTextSize(textSizePoints);
        // Stroke width scales with text size: with a factor of 10, a 250-point size gives a stroke
        // width of 25.
        paint.setStrokeWidth(textSizePoints / this.strokeFactor);
    }

    public final Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        // The bitmap has not been set yet.
        if(bitmap == null) {
            // throw null raises a NullPointerException, so setBitmap must run before any read.
            throw null;
        }
        return bitmap;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final Paint getMeasuringPaint() {
        return this.measuringPaint;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setColorIndex(int i) {
        this.colorIndex = i;
    }
}
