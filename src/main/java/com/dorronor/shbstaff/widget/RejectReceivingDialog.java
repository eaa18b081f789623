/*
 * A dialog with its own layout, sized to four fifths of the screen width (864 px on a 1080 px
 * screen) and wrapping its height. The confirm button runs the stored listener, if any, then
 * dismisses. setNegativeButton only stores the listener, so it can be set or replaced after the
 * dialog is shown.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;

/**
 * Asks a yes/no question before an order action. setTitle sets the question; the listener given
 * to setNegativeButton is the confirm action. Cancel only dismisses.
 */
public class RejectReceivingDialog extends Dialog {
    private final TextView title;
    private View.OnClickListener confirmListener;

    public RejectReceivingDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_reject_receiving);
        getWindow().setLayout(Utils.getScreenW(context) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title = findViewById(R.id.tv_reject_title);
        findViewById(R.id.btn_reject_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_reject_confirm).setOnClickListener(v -> {
            // With no listener set, confirm just closes the dialog.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dismiss();
        });
    }

    /**
     * This setTitle takes a String, so a call with a String picks it over Dialog's own setTitle.
     * It writes to the layout's title view, not to the window title.
     */
    public RejectReceivingDialog setTitle(String question) {
        title.setText(question);
        return this;
    }

    public RejectReceivingDialog setNegativeButton(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
