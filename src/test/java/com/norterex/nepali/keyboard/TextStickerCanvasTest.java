/*
 * Runs TextStickerCanvas's documented usage under Robolectric and checks what each call leaves
 * behind: the paint's stroke width derived from the text size, the bitmap kept as the very same
 * object, a measuring typeface other than the default, and the stored colour index.
 */
package com.norterex.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norterex.nepali.keyboard.textstickers.TextStickerCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example of the text sticker view, run as written. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerCanvasTest {
    @Test
    public void readmeExample() {
        Context context = RuntimeEnvironment.getApplication();
        TextStickerCanvas canvas = new TextStickerCanvas(context, null);
        Paint paint = new Paint();
        // A text size of 250 must set the stroke width to exactly 25, as the first assert expects.
        canvas.applyTextSize(paint, 250f);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.setColorIndex(2);
        // The printed line only shows the values; the asserts below decide the test.
        System.out.println(paint.getStrokeWidth() + " " + (canvas.getBitmap() == bitmap) + " " + canvas.getColorIndex());
        assertEquals(25f, paint.getStrokeWidth(), 0f);
        assertSame(bitmap, canvas.getBitmap());
        assertNotNull(canvas.getMeasuringPaint().getTypeface());
        assertNotSame(Typeface.DEFAULT, canvas.getMeasuringPaint().getTypeface());
        assertEquals(2, canvas.getColorIndex());
    }
}
