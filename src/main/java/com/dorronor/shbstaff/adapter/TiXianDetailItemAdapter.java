/*
 * Shows one row per record with a status label, a time, a reject reason, account info and an
 * amount, coloured by the record's status code. setData swaps the list and redraws. getView reuses
 * the ViewHolder kept in the view tag, whose fields are filled by ButterKnife.bind.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TiXianDetailItemAdapter extends BaseAdapter {

    private Context context;
    private List<Items> data = new ArrayList<>();

    public TiXianDetailItemAdapter(Context context) {
        this.context = context;
    }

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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tixian_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String status = data.get(i).status;
        // Status "0" and "1" each get their own label, and every other value, such as "2", falls
        // into the last branch. Each branch sets the label, both colours and the reason's
        // visibility, so a recycled row keeps nothing from its previous record. A null status
        // throws here.
        if (status.equals("0")) {
            holder.tixianStatus.setText(R.string.提现待审中);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.black));
            holder.rejectReason.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            holder.tixianStatus.setText(R.string.提现成功);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.green));
            holder.rejectReason.setVisibility(View.GONE);
        } else {
            holder.tixianStatus.setText(R.string.提现被拒绝);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.rejectReason.setVisibility(View.VISIBLE);
            // The reason resource text is followed by the record's reason in parentheses: a reason
            // of "bad account" gives that text followed by (bad account).
            holder.rejectReason.setText(context.getResources().getString(R.string.原因) + "(" + data.get(i).reason + ")");
        }

        // The time is set for every status and wrapped in parentheses. Its colour was chosen
        // above.
        holder.tixianTime.setText("(" + Utils.convertDate(data.get(i).dateline, "yyyy-MM-dd HH:mm") + ")");
        // The label in front of the account info is the layout's account view.
        holder.accountInfo.setText(data.get(i).account_info);
        // The amount is shown with a leading minus, so money "50.00" gives -50.00. money is used
        // as stored, not parsed.
        holder.tixianMoney.setText("-" + data.get(i).money);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tixian_status)
        TextView tixianStatus;
        @BindView(R.id.reject_reason)
        TextView rejectReason;
        @BindView(R.id.tixian_time)
        TextView tixianTime;
        @BindView(R.id.account)
        TextView account;
        @BindView(R.id.account_info)
        TextView accountInfo;
        @BindView(R.id.tixian_money)
        TextView tixianMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
