package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a two-level
 * option picker as two list dialogs. The first lists the first-level options; after a choice, the
 * second lists the second-level options linked to it, and choosing one reports both indexes.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private boolean cancelable;
    private boolean linkage;
    private ArrayList<String> options1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** With linkage, the second list follows the first choice; without it, it is always the first one. */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
    }

    /** Lists do not wrap around; kept for the API. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(options1.toArray(new String[0]), (dialog, first) -> {
                    List<String> second = options2 == null || options2.isEmpty() ? null
                            : options2.get(linkage ? first : 0);
                    if (second == null || second.isEmpty()) {
                        select(first, 0);
                        return;
                    }
                    new AlertDialog.Builder(context)
                            .setCancelable(cancelable)
                            .setItems(second.toArray(new String[0]), (d, which) -> select(first, which))
                            .show();
                })
                .show();
    }

    private void select(int first, int second) {
        if (listener != null) listener.onOptionsSelect(first, second, 0);
    }
}
