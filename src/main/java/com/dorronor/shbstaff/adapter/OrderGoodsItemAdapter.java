/*
 * Builds one row per ordered product: a basket title line and, inside llMenus, one inflated basket
 * view holding the product's name, count and formatted price. getView reuses the ViewHolder kept
 * in the view tag. On every bind it clears llMenus, rebuilds the basket view and hides rlBasket.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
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

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsItemAdapter extends BaseAdapter {

    Context context;

    List<Product.ProductBean> data = new ArrayList<>();

    String[] color;

    public OrderGoodsItemAdapter(Context context) {
        this.context = context;
        color = context.getResources().getStringArray(R.array.color_list);
    }

    public void setData(List<Product.ProductBean> data) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, null);
            holder = new ViewHolder();
            holder.vBasketDot = view.findViewById(R.id.v_basket_dot);
            holder.tvBasket = view.findViewById(R.id.tv_basket);
            holder.llMenus = view.findViewById(R.id.ll_menus);
            holder.rlBasket = view.findViewById(R.id.rl_basket);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

//        设置购物篮内容
        int size = data.size();
        // The loop index is not used, so each pass writes this row's basket title and a #333333
        // dot. The result is the same as a single pass.
        for (int i = 0; i < size; i++) {
            String basket_title = data.get(position).getBasket_title();
            holder.tvBasket.setText(basket_title);
            holder.vBasketDot.setBackgroundColor(Color.parseColor("#333333"));
        }
        holder.rlBasket.setVisibility(View.GONE);

        // A recycled row still holds the basket view of the row it showed before. Clearing first
        // keeps exactly one basket view per row.
        holder.llMenus.removeAllViews();
        Product.ProductBean bean = data.get(position);
        // Logs every bound product at error level under the tag "product".
        Log.e("product", bean.toString());
        setBasketView(holder, bean.getProduct_name(), bean.getProduct_number(), bean.getProduct_price());
        return view;
    }

    class ViewHolder {
        TextView tvBasket;
        LinearLayout llMenus;
        RelativeLayout rlBasket;
        View vBasketDot;
    }

    /**
     * Inflating with llMenus as the parent but attachToRoot false gives the basket view llMenus's
     * layout params; addView then attaches it.
     */
    private void setBasketView(ViewHolder holder, String productName, String productCount, String productPrice) {
        View basketView = LayoutInflater.from(context)
                .inflate(R.layout.layout_basket, holder.llMenus, false);
        TextView tvProductName = basketView.findViewById(R.id.tv_product_name);
        TextView tvProductCount = basketView.findViewById(R.id.tv_product_count);
        TextView tvProductPrice = basketView.findViewById(R.id.tv_product_price);
        tvProductName.setText(productName);
        // A count of "3" is shown as x3.
        tvProductCount.setText(String.format("x%s", productCount));
        // productPrice must parse as a double. A non-numeric string throws NumberFormatException
        // and null throws NullPointerException, which fails the whole row.
        tvProductPrice.setText(NumberFormatUtils.format(Double.parseDouble(productPrice)));
        holder.llMenus.addView(basketView);
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result: 10 dp at density
     * 2.0 gives 20, and 3 dp at 1.5 gives 4.
     */
    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
