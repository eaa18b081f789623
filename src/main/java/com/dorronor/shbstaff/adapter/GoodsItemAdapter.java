/*
 * Lists a takeout order's products in a ListView, one row per product. Each row can show a basket
 * header above its product line. The header decision needs only the row and the one above, which
 * keeps it correct when views are recycled. The list given to setData is kept as passed, and null
 * becomes an empty list.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Product;
import com.dorronor.shbstaff.utils.NumberFormatUtils;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a takeout order, one per row. A row starts with its basket header when the
 * basket title is set and differs from the row above.
 */
public class GoodsItemAdapter extends BaseAdapter {

    Context context;

    List<Product> data = new ArrayList<>();

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Product> data) {
        // The list is kept by reference, not copied, and the view is refreshed at once.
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
        // The holder saves the findViewById lookups of a recycled row.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, viewGroup, false);
            holder = new ViewHolder();
            holder.vBasketDot = view.findViewById(R.id.v_basket_dot);
            holder.tvBasket = view.findViewById(R.id.tv_basket);
            holder.llMenus = view.findViewById(R.id.ll_menus);
            holder.rlBasket = view.findViewById(R.id.rl_basket);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Product product = data.get(position);
        String basket = product.getBasket_title();
        // Example with titles [A, A, B, "", B]: headers show at rows 0 and 2, row 3 has no title
        // so none, and row 4 shows one because B differs from the empty title above.
        boolean newBasket = !TextUtils.isEmpty(basket)
                && (position == 0 || !basket.equals(data.get(position - 1).getBasket_title()));
        holder.rlBasket.setVisibility(newBasket ? View.VISIBLE : View.GONE);
        holder.tvBasket.setText(basket);
        // The dot colour is the same for every basket.
        holder.vBasketDot.setBackgroundColor(Color.parseColor("#333333"));

        // Rows are recycled, so the old product line is removed before the new one is added.
        holder.llMenus.removeAllViews();
        // Each row holds exactly one product line, inflated again on every bind.
        View line = LayoutInflater.from(context).inflate(R.layout.layout_basket, holder.llMenus, false);
        ((TextView) line.findViewById(R.id.tv_product_name)).setText(product.getProduct_name());
        ((TextView) line.findViewById(R.id.tv_product_count)).setText(String.format("x%s", product.getProduct_number()));
        ((TextView) line.findViewById(R.id.tv_product_price))
                .setText(NumberFormatUtils.format(Utils.parseDouble(product.getProduct_price())));
        holder.llMenus.addView(line);
        return view;
    }

    class ViewHolder {
        TextView tvBasket;
        LinearLayout llMenus;
        RelativeLayout rlBasket;
        View vBasketDot;
    }
}
