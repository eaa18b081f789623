package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;

/**
 * Asks how to transfer an order: to a chosen rider (type 18) or with a reason (type 17). The
 * choice goes to the OnItemClickListener, then the dialog dismisses; cancel only dismisses.
 */
public class ZhuanpaiTypeDialog extends Dialog {
    /**
     * Listeners get the raw number. Only TYPE_CHOOSE_RIDER is public, so callers tell the two
     * choices apart by comparing with it.
     */
    public static final int TYPE_CHOOSE_RIDER = 18;
    private static final int TYPE_REASON = 17;

    private OnItemClickListener listener;

    public ZhuanpaiTypeDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_zhuanpai_type);
        getWindow().setLayout(Utils.getScreenW(context) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_zhuanpai_rider).setOnClickListener(v -> choose(TYPE_CHOOSE_RIDER));
        findViewById(R.id.btn_zhuanpai_reason).setOnClickListener(v -> choose(TYPE_REASON));
        findViewById(R.id.btn_zhuanpai_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The choice is reported before the dialog dismisses. With no listener set, a choice only
     * dismisses.
     */
    private void choose(int type) {
        if (listener != null) {
            listener.onItemClick(type);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }
}
