/*
 * Checks that SpanTextBuilder appends each text segment, with its styles, to a
 * SpannableStringBuilder, and that it skips empty text and a null target.
 */
package com.zendevan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanTextBuilderTest {
    @Test
    public void appendsStyledSegmentsAndSkipsEmptyText() {
        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.setText("Read ").setTextColor(Color.RED).appendTo(text);
        builder.setText("terms").setClickableSpan(link).appendTo(text);
        builder.setText("").appendTo(text);
        // Appending to null must not throw, or the asserts below are never reached.
        builder.appendTo(null);

        assertEquals("Read terms", text.toString());
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Two colour spans are expected although only the first segment set red, so the builder
        // carries its colour into the next segment: colours[1] covers 5 to 10, the word terms.
        assertEquals(2, colours.length);
        assertEquals(Color.RED, colours[1].getForegroundColor());
        assertArrayEquals(new int[] {5, 10}, new int[] {text.getSpanStart(colours[1]), text.getSpanEnd(colours[1])});
        assertArrayEquals(new Object[] {link}, text.getSpans(0, text.length(), ClickableSpan.class));
        assertEquals(5, text.getSpanStart(link));
    }
}
