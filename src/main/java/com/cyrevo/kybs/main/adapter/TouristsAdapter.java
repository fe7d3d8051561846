package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysIndustry;

import java.util.ArrayList;

public class TouristsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SysIndustry> listBean;


    public TouristsAdapter(Context context, ArrayList<SysIndustry> listBean) {
        super();
        this.context = context;
        this.listBean = listBean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listBean != null ? listBean.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listBean != null ? listBean.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        if (v == null) {
            v = inflater.inflate(R.layout.item_tourists, null);
            vh = new ViewHolder();
            vh.vName = (TextView) v.findViewById(R.id.vName);
            vh.vPhone = (TextView) v.findViewById(R.id.vPhone);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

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
