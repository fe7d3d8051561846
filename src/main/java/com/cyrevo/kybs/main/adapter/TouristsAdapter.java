/*
 * Shows each SysIndustry as a row with its computerName and phone.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysIndustry;

import java.util.ArrayList;

public class TouristsAdapter extends BeanListAdapter<SysIndustry> {

    public TouristsAdapter(Context context, ArrayList<SysIndustry> listBean) {
        super(context, listBean);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        // Rows are inflated once and their two TextViews cached in the tag; recycled rows reuse
        // the cached holder.
        if (v == null) {
            v = inflater.inflate(R.layout.item_tourists, null);
            vh = new ViewHolder();
            vh.vName = (TextView) v.findViewById(R.id.vName);
            vh.vPhone = (TextView) v.findViewById(R.id.vPhone);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        // Both fields are set on every bind, so a recycled row never keeps the previous item's
        // text, and a null field shows as empty.
        SysIndustry bean = listBean.get(position);
        vh.vName.setText(bean.getComputerName());
        vh.vPhone.setText(bean.getPhone());
        return v;
    }

    class ViewHolder {
        TextView vName;
        TextView vPhone;
    }

}
