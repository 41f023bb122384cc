/*
 * Collects text and style settings through chained setters and appends them to a
 * SpannableStringBuilder as one styled segment. Every span covers the range from the builder's
 * earlier end to its new end, including the optional leading newline.
 */
package com.zendevan.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

public class SpanTextBuilder {
    /**
     * Clears nothing, so the settings carry over between appendTo calls on the same instance.
     */
    public void reset() {
    }

    private String text;
    private int textSize;
    private int textColor;
    private int textStyle;
    private boolean newLine;
    private ClickableSpan clickableSpan;

    private void applySpans(SpannableStringBuilder builder) {
        // A null builder or empty text appends nothing, not even the newline.
        if (null == builder || TextUtils.isEmpty(text)) {
            return;
        }
        // begin is captured before the newline, so the spans cover the newline too.
        int begin = builder.length();
        if (newLine) {
            builder.append("\n");
        }
        builder.append(text);
        // The second argument, true, makes textSize a dip value, and a size of 0 skips the size
        // span.
        if (textSize != 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize, true), begin, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        try {
            // The color is always applied. If setTextColor was never called, 0 is used, which is a
            // fully transparent color.
            builder.setSpan(new ForegroundColorSpan(textColor), begin, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textStyle == Typeface.BOLD) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), begin, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle == Typeface.ITALIC) {
            // ITALIC is rendered as the thin sans-serif typeface rather than as an italic
            // StyleSpan.
            builder.setSpan(new TypefaceSpan("sans-serif-thin"), begin, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableSpan != null) {
            // Setting the same ClickableSpan instance again on one builder moves it to the new
            // range rather than adding a copy.
            builder.setSpan(clickableSpan, begin, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public SpanTextBuilder setText(String str) {
        text = str;
        return this;
    }

    public SpanTextBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SpanTextBuilder setClickableSpan(ClickableSpan span) {
        clickableSpan = span;
        return this;
    }

    /**
     * Each call appends another copy of the text with the current settings.
     */
    public void appendTo(SpannableStringBuilder builder) {
        applySpans(builder);
    }
}
