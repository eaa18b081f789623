/*
 * Builds a SpannableStringBuilder of the whole text with the first match of the highlight text
 * coloured. fillColor does the work and must run before getResult, which returns null until then.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text with the first occurrence of a part of it shown in a colour.
 */
public class StringFormatUtil {
    private final String wholeStr;
    private final String highlightStr;
    private final int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int color) {
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr);
        // A null or empty highlight gives -1, so no span is added. For example, with the whole
        // text "Total 12 items" and the highlight "12", start is 6 and the coloured range is 6 to
        // 8.
        int start = highlightStr == null || highlightStr.isEmpty() ? -1 : wholeStr.indexOf(highlightStr);
        if (start >= 0) {
            // The span is exclusive at both ends, so text inserted later at its edges is not
            // coloured.
            result.setSpan(new ForegroundColorSpan(color), start,
                    start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
