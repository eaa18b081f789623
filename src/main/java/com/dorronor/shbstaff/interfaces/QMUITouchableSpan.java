package com.dorronor.shbstaff.interfaces;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable span drawn in its own text and background colours; subclasses say what a tap does.
 * LinkMovementMethod never presses a span, so only the normal colours are drawn.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int normalBgColor;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.normalBgColor = normalBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        // A tap goes straight to the subclass.
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(normalTextColor);
        // A bgColor of 0 draws no background behind the span.
        ds.bgColor = normalBgColor;
        // ClickableSpan underlines by default; this turns that off.
        ds.setUnderlineText(false);
    }
}
