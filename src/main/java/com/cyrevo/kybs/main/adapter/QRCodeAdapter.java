/*
 * Shows each SysQrcode as a row with its title, area name and an image requested from its
 * qrcodeImg URL through MkIgUtility.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysQrcode;
import com.cyrevo.kybs.utility.MkIgUtility;

import java.util.ArrayList;

public class QRCodeAdapter extends BeanListAdapter<SysQrcode> {

    /**
     * One MkIgUtility is made per adapter and reused for every row.
     */
    private MkIgUtility iu;

    public QRCodeAdapter(Context context, ArrayList<SysQrcode> listBean) {
        super(context, listBean);
        iu = new MkIgUtility(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        // Rows are inflated once and their three child views cached in the tag for reuse.
        if (v == null) {
            v = inflater.inflate(R.layout.item_qrcode, null);
            vh = new ViewHolder();
            vh.igCode = (ImageView) v.findViewById(R.id.igCode);
            vh.vName = (TextView) v.findViewById(R.id.vName);
            vh.vCity = (TextView) v.findViewById(R.id.vCity);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        SysQrcode bean = listBean.get(position);
        vh.vName.setText(bean.getTitle());
        vh.vCity.setText(bean.getAreaName());
        // The image is requested on every bind, including recycled rows, so a reused row is
        // pointed at the current item.
        iu.ShowHttpImage(vh.igCode, bean.getQrcodeImg());
        return v;
    }

    class ViewHolder {
        ImageView igCode;
        TextView vName;
        TextView vCity;
    }

}
