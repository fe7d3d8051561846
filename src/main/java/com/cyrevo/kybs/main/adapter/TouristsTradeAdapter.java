/*
 * Shows each SysCategory as a single-line row with its name.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysCategory;

import java.util.ArrayList;

public class TouristsTradeAdapter extends BeanListAdapter<SysCategory> {

    public TouristsTradeAdapter(Context context, ArrayList<SysCategory> listBean) {
        super(context, listBean);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        // The row is inflated once and its TextView cached in the tag; recycled rows reuse that
        // holder.
        if (v == null) {
            v = inflater.inflate(R.layout.item_tourists_trade, null);
            vh = new ViewHolder();
            vh.vName = (TextView) v.findViewById(R.id.vName);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        SysCategory bean = listBean.get(position);
        // Set on every bind, so a recycled row never shows the previous category; a null name
        // shows as empty.
        vh.vName.setText(bean.getName());
        return v;
    }

    class ViewHolder {
        TextView vName;
    }

}
