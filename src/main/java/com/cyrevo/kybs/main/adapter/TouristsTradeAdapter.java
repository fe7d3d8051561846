package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysCategory;

import java.util.ArrayList;

public class TouristsTradeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SysCategory> listBean;


    public TouristsTradeAdapter(Context context, ArrayList<SysCategory> listBean) {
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
            v = inflater.inflate(R.layout.item_tourists_trade, null);
            vh = new ViewHolder();
            vh.vName = (TextView) v.findViewById(R.id.vName);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        SysCategory bean = listBean.get(position);
        vh.vName.setText(bean.getName());
        return v;
    }

    class ViewHolder {
        TextView vName;
    }

}
