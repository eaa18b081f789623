/*
 * Builds a confirmation dialog with an optional title, an optional message and up to two buttons.
 * The setters only store text and listeners in fields, and onCreate reads them when the dialog is
 * first created. All setters must therefore be called before show(), and later changes do not
 * reach the views. A button appears only if its setter was called, and each click runs the stored
 * listener, if any, and then dismisses the dialog.
 */
package com.dorronor.shbstaff.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.shbstaff.R;

public class ConfirmDialog extends Dialog {
    private Context context;
    /**
     * bYes and bNo record whether setPositiveButton and setNegativeButton were called; when either
     * is false, onCreate hides that button and the divider.
     */
    private boolean bYes;
    private boolean bNo;

    private CharSequence titleStr;
    private CharSequence msgStr;
    private CharSequence positiveStr;
    private View.OnClickListener positiveListener;
    private CharSequence negativeStr;
    private View.OnClickListener negativeListener;

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;
    private View line;
    private LinearLayout msgLayout;
    private LinearLayout titleLayout;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Dialog绑定的布局
        setContentView(R.layout.dialog_confirm);
        //配置Dialog宽度
        Window window = getWindow();
        // The width is the screen width minus 60, so a width of 1080 gives 1020 and leaves a
        // margin on both sides; the height follows the content.
        window.setLayout(Utils.getScreenW(context) - 60, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleLayout = findViewById(R.id.titleLayout);
        msgLayout = findViewById(R.id.msgLayout);

        title = findViewById(R.id.title);
        // A null or empty caption removes the whole title row rather than leaving a blank one.
        if (titleStr == null || Utils.isEmpty(titleStr.toString())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }

        message = findViewById(R.id.message);
        if (msgStr == null || Utils.isEmpty(msgStr.toString())) {
            msgLayout.setVisibility(View.GONE);
        } else {
            message.setText(msgStr);
        }

        line = findViewById(R.id.line);

        negative = findViewById(R.id.negative);
        // A null label, as when the setter was never called, becomes empty text.
        negative.setText(negativeStr == null ? "" : negativeStr);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(v);
                dismiss();
            }
        });

        positive = findViewById(R.id.positive);
        positive.setText(positiveStr == null ? "" : positiveStr);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(v);
                dismiss();
            }
        });

        if (!bYes)
        {
            positive.setVisibility(View.GONE);
            // The divider separates the two buttons, so it is hidden as soon as either button is
            // missing.
            line.setVisibility(View.GONE);
        }

        if (!bNo) {
            negative.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so calls can be chained before show().
     */
    public ConfirmDialog setCaption(CharSequence str) {
        titleStr = str;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence str) {
        msgStr = str;
        return this;
    }

    public ConfirmDialog setPositiveButton(CharSequence text,
                                           View.OnClickListener listener) {
        bYes = true;
        positiveStr = text;
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence text,
                                           View.OnClickListener listener) {
        bNo = true;
        negativeStr = text;
        negativeListener = listener;
        return this;
    }
}
