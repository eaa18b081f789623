/*
 * Shows a grid of photos from URLs, one square cell per photo. A cell is created once and reused
 * when the grid recycles it, and Glide loads the URL into it on each bind. setData keeps the list
 * it is given, and null becomes an empty list.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid cells of an order or comment: one square, centre-cropped ImageView per photo URL,
 * loaded with Glide.
 */
public class OrderDetailPicAdapter extends BaseAdapter {

    Context context;

    List<String> data = new ArrayList<>();

    public OrderDetailPicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is; a new one is created, cropped and sized only once.
        ImageView iv = (ImageView) view;
        if (iv == null) {
            iv = new SquareImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Loading into a reused view replaces the earlier Glide request on it, so a fast scroll
        // does not show the wrong photo.
        Glide.with(context).load(data.get(position)).into(iv);
        return iv;
    }

    /**
     * An ImageView as tall as it is wide (the grid column width).
     */
    static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height too, so the cell is as tall as the column is
            // wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
