/*
 * Fills RecyclerView rows with a title and an icon drawn from two parallel lists, and reports taps
 * to a listener. setData swaps both lists, onBindViewHolder reads the same index from each, and
 * the row count comes from the titles alone.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerItemAdapter extends RecyclerView.Adapter<ManagerItemAdapter.ManagerHolder> {

    List<String> titleData = new ArrayList<String>();
    List<Integer> iconData = new ArrayList<Integer>();

    OnItemClickListener listener;

    Context context;

    public ManagerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are read at the same position, so iconData needs at least as many entries as
     * titleData or binding throws IndexOutOfBoundsException. This method does not notify the
     * RecyclerView itself.
     */
    public void setData(List<String> titleData, List<Integer> iconData) {
        this.titleData = titleData;
        this.iconData = iconData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_manager_item, null);
        return new ManagerHolder(view);
    }

    @Override
    public void onBindViewHolder(ManagerHolder holder, final int position) {
        holder.managerTitle.setText(titleData.get(position));
        holder.managerIcon.setImageResource(iconData.get(position));
        // A new click listener is set on every bind. The position it reports is the one captured
        // when the row was bound, not a later adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only titleData sets the count, so an empty title list shows no rows.
        return titleData.size();
    }

    class ManagerHolder extends RecyclerView.ViewHolder {

        ImageView managerIcon;
        TextView managerTitle;

        public ManagerHolder(View itemView) {
            super(itemView);
            managerIcon = itemView.findViewById(R.id.manager_icon);
            managerTitle = itemView.findViewById(R.id.manager_title);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
