package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;

/**
 * Asks for an order's settlement amount. The caller reads inputMoney in the listener given to
 * setNegativeButton, which is the confirm action. Cancel only dismisses.
 */
public class SetMoneyDialog extends Dialog {
    public EditText inputMoney;
    private View.OnClickListener confirmListener;

    public SetMoneyDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_set_money);
        // The width is four fifths of the screen, as in the other order dialogs.
        getWindow().setLayout(Utils.getScreenW(context) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputMoney = findViewById(R.id.et_input_money);
        findViewById(R.id.btn_money_cancel).setOnClickListener(v -> dismiss());
        // The listener runs before dismiss, so inputMoney still holds the typed amount when the
        // caller reads it.
        findViewById(R.id.btn_money_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dismiss();
        });
    }

    /**
     * A later call replaces the earlier listener, and null leaves confirm only dismissing.
     */
    public SetMoneyDialog setNegativeButton(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
