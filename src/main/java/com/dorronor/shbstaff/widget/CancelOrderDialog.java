/*
 * A dialog that asks for a cancellation note. onCreate inflates the layout and binds the views
 * through ButterKnife, which sends OK and cancel clicks to onClick. OK with an empty note shows a
 * snackbar and leaves the dialog open; otherwise the note goes to the listener set by
 * setPositiveButton. Cancel dismisses.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.SnackUtils;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    public EditText etNote;
    CancelOrderListener positiveListener;
    Context context;
    TextView tvOk;
    TextView tvCancel;
    TextView title;

    public CancelOrderDialog(Context context) {
        //绘制成由R.style.DialogTheme主题定义的尺寸
        super(context, R.style.DialogTheme);
        // Kept so onClick can load the error string resource.
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cancel_order_dialog);
        // Must run after setContentView so the ids can be found; until then the view fields are
        // null.
        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_ok:
                if (TextUtils.isEmpty(etNote.getText().toString())) {
                    SnackUtils.show(title, context.getResources().getString(R.string.取消原因不能为空), null);
                    return;
                }
                // OK does not dismiss the dialog; the listener has to do it if needed.
                if (positiveListener != null) {
                    positiveListener.cancleListener(etNote.getText().toString());
                }
                break;
            case R.id.tv_cancle:
                //点击取消按钮
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CancelOrderDialog setPositiveButton(CancelOrderListener listener) {
        positiveListener = listener;
        return this;
    }

    public interface CancelOrderListener {
        void cancleListener(String note);
    }
}
