/*
 * Shows each SysPhone as one row holding its phone text.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysPhone;

import java.util.ArrayList;

public class ListMailAdapter extends BeanListAdapter<SysPhone> {

    public ListMailAdapter(Context context, ArrayList<SysPhone> listBean) {
        super(context, listBean);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        // A new row is inflated once and its TextView cached in the tag; recycled rows take the
        // holder from the tag and skip findViewById.
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_mail, null);
            vh = new ViewHolder();
            vh.vPhone = (TextView) v.findViewById(R.id.vPhone);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        // No null check is needed here: getCount returns 0 for a null list, so getView is not
        // called.
        SysPhone bean = listBean.get(position);
        vh.vPhone.setText(bean.getPhone());
        return v;
    }

    class ViewHolder {
        TextView vPhone;
    }

}
