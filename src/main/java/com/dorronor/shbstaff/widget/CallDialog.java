package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;

/**
 * A two-button message dialog (push prompts). The views exist from construction, so the setters
 * also update a dialog already on screen. A button runs its listener, then dismisses the dialog.
 */
public class CallDialog extends Dialog {
    private final TextView tipTitle;
    private final TextView message;
    private final Button negative;
    private final Button positive;

    public CallDialog(Context context) {
        super(context, R.style.DialogTheme);
        // The content is set in the constructor, so findViewById below already finds the views
        // before show().
        setContentView(R.layout.dialog_call);
        // 4/5 of the screen width, for example 1080 × 4 / 5 = 864 px.
        getWindow().setLayout(Utils.getScreenW(context) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTitle = findViewById(R.id.tv_call_title);
        message = findViewById(R.id.tv_call_message);
        negative = findViewById(R.id.btn_call_negative);
        positive = findViewById(R.id.btn_call_positive);
        // Wired here so both buttons dismiss even when the caller never sets a listener.
        setButton(negative, null, null);
        setButton(positive, null, null);
    }

    public CallDialog setTipTitle(String title) {
        tipTitle.setText(title);
        return this;
    }

    public CallDialog setMessage(String msg) {
        message.setText(msg);
        return this;
    }

    public CallDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
        return this;
    }

    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
        return this;
    }

    /**
     * A null text keeps the button's word; a null listener makes the button just dismiss.
     */
    private void setButton(Button button, String text, View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        // Replaces any earlier listener on this button. The caller's listener runs before
        // dismissal, so it still sees the dialog's state.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }
}
