/*
 * Base for list adapters over an ArrayList: it supplies count, item and id, leaves getView to
 * subclasses, and treats a null list as empty, so getView is never asked for rows.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的公共部分：条目为listBean中的数据
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ArrayList<T> listBean;

    public BeanListAdapter(Context context, ArrayList<T> listBean) {
        super();
        // Kept by reference, so edits to the caller's list show after notifyDataSetChanged.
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
}
