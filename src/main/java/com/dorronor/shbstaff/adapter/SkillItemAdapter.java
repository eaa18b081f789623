package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Items;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Skill tags. Tags with is_selected "1" start highlighted, and setPosition toggles the tag at that
 * index; each tag is drawn from that state, whatever view it reuses.
 */
public class SkillItemAdapter extends BaseAdapter {

    private Context context;
    private List<Items> data = new ArrayList<>();
    /**
     * -1 means no tag has been toggled yet. toggled holds every index toggled since then.
     */
    private int position = -1;
    private Set<Integer> toggled = new HashSet<>();
    public SkillItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the index to toggle and redraws. Passing -1 again restores the server selection.
     */
    public void setPosition(int position){
        this.position = position;
        if(position == -1){
            toggled.clear();
        }else if(!toggled.remove(position)){
            toggled.add(position);
        }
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
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_skill_item,null);
            holder = new ViewHolder();
            holder.skill = view.findViewById(R.id.skill_item_text);
            holder.skillClose = view.findViewById(R.id.skill_close);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        holder.skill.setText(data.get(i).title);

        String is_selected = data.get(i).is_selected;
        // Both styles are set here, so a recycled view never keeps the styling it had before.
        if(!TextUtils.isEmpty(is_selected) && is_selected.equals("1")){
            holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.verify_ok_bg));
            holder.skillClose.setVisibility(View.VISIBLE);
            holder.skill.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.enter_edit_bg));
            holder.skillClose.setVisibility(View.GONE);
            holder.skill.setTextColor(context.getResources().getColor(R.color.gray));
        }
        if(toggled.contains(i)){
            // The toggle reads the close icon just set from is_selected above, so every redraw
            // gives the same result.
            if(holder.skillClose.getVisibility() == View.VISIBLE){
                holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.enter_edit_bg));
                holder.skillClose.setVisibility(View.GONE);
                holder.skill.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.verify_ok_bg));
                holder.skillClose.setVisibility(View.VISIBLE);
                holder.skill.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        return view;
    }

    class ViewHolder{
        TextView skill;
        ImageView skillClose;
    }
}
