/*
 * Renders message rows in a BaseAdapter. Each item's title and content share one line, which is
 * coloured and marked with a dot according to its read flag, and its dateline is formatted beside
 * it. setData replaces the list and redraws. getView reuses the ViewHolder kept in the view tag,
 * so each bind resets every style it changes.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.utils.StringFormatUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageItemAdapter extends BaseAdapter {

    private Context context;
    private List<Items> data = new ArrayList<>();

    public MessageItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The passed list is kept as given. notifyDataSetChanged makes the list call getView again for
     * the visible rows.
     */
    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A holder is created only for a newly inflated row and stored in its tag. Recycled rows
        // take it back and skip the view lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_message_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String is_read = data.get(i).is_read;
        // Only an is_read of exactly "1" counts as read; any other value, including "0", takes the
        // unread branch. A null is_read throws here.
        if (is_read.equals("1")) {
            holder.tip.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.tip.setText(data.get(i).title + ": " + data.get(i).content);
            holder.dot.setVisibility(View.GONE);
        } else {
            // Only the title part of "title: content" gets the color, through StringFormatUtil; the
            // rest takes the layout's text color back from a recycled read row.
            holder.tip.setTextColor(Color.parseColor("#333333"));
            holder.tip.setText(new StringFormatUtil(context, data.get(i).title + ": " + data.get(i).content, data.get(i).title, Color.parseColor("#14b5fa")).fillColor().getResult());
            holder.dot.setVisibility(View.VISIBLE);
        }

        holder.tipTime.setText(Utils.convertDate(data.get(i).dateline,"yyyy-MM-dd HH:mm"));

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.dot)
        ImageView dot;
        @BindView(R.id.tip)
        TextView tip;
        @BindView(R.id.tip_time)
        TextView tipTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
