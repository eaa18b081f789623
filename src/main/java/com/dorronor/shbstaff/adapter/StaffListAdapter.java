/*
 * Shows the riders an order can be transferred to in a RecyclerView and tracks one chosen row. The
 * selection is the StaffInfoBean object itself and is compared by reference. A row tap sets it and
 * rebinds every row, so only that row's radio button stays checked. addData and clear change the
 * list without notifying, so the caller must refresh the view after them.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Riders an order can be transferred to. A tap chooses a row (single choice, marked by its radio
 * button); getSelectStaff returns it, or null before any tap or after clear().
 */
public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> {

    private final Context context;
    private final List<StaffInfoBean> data = new ArrayList<>();
    private StaffInfoBean selectStaff;

    public StaffListAdapter(Context context) {
        this.context = context;
    }

    /**
     * New riders are appended after the current ones; a null list adds nothing.
     */
    public void addData(List<StaffInfoBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * The selection is reset with the data so getSelectStaff cannot return a rider who is no
     * longer listed.
     */
    public void clear() {
        data.clear();
        selectStaff = null;
    }

    public StaffInfoBean getSelectStaff() {
        return selectStaff;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_staff_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StaffInfoBean staff = data.get(position);
        holder.name.setText(staff.getName());
        holder.mobile.setText(staff.getMobile());
        // Compared with ==, so a rider only matches the exact object that was tapped, not an equal
        // copy from a reload.
        holder.select.setChecked(staff == selectStaff);
        holder.itemView.setOnClickListener(v -> {
            // Rebinding all rows unchecks the row chosen before, which gives single choice without
            // tracking its position.
            selectStaff = staff;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton select;
        final TextView name;
        final TextView mobile;

        ViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.rb_staff_select);
            name = itemView.findViewById(R.id.tv_staff_name);
            mobile = itemView.findViewById(R.id.tv_staff_mobile);
        }
    }
}
