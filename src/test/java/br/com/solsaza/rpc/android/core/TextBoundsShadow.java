package br.com.solsaza.rpc.android.core;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Test host: text with a width. Robolectric's legacy graphics leave text bounds empty (the native
 * measure does nothing), so code that grows a text size until the text overflows its view (the
 * receipt screen's fitTitleText) would never stop; here a character is half the text size wide, as
 * in a common font. Every test has it (robolectric.properties).
 */
@Implements(Paint.class)
public class TextBoundsShadow extends ShadowPaint
{
    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds)
    {
        bounds.set(0, 0, (int) ((end - start) * getTextSize() / 2), (int) getTextSize());
    }
}
