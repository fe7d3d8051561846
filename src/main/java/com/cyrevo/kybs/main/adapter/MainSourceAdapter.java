/*
 * Supplies list rows for SysCategory items, each showing the category's image, loaded from its
 * URL, and its name. getView reuses recycled row views through a ViewHolder kept as the view's
 * tag. It sizes each newly inflated row so that four rows fit in 70% of the screen height minus
 * the title bar.
 */
package com.cyrevo.kybs.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.utility.MkIgUtility;
import com.cyrevo.kybs.utility.Utility;
import com.cyrevo.kybs.utility.WindowSizeUtil;

import java.util.ArrayList;

public class MainSourceAdapter extends BeanListAdapter<SysCategory> {

    private Context context;

    public MainSourceAdapter(Context context, ArrayList<SysCategory> listBean) {
        super(context, listBean);
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;

        if (v == null) {
            v = inflater.inflate(R.layout.item_main_source, null);
            vh = new ViewHolder();
            vh.linAll = (LinearLayout) v.findViewById(R.id.linAll);
            vh.igHead = (ImageView) v.findViewById(R.id.igHead);
            vh.vName = (TextView) v.findViewById(R.id.vName);

            // Four items share 70% of the screen height minus the title bar
            ViewGroup.LayoutParams params = vh.linAll.getLayoutParams();
            int height = WindowSizeUtil.getHeight(context);
            int titleHeigh = Utility.getPixelSize(context, R.dimen.common_title_height);
            // Example: a height of 1920 and a title of 144 give 1920/10*7 = 1344, minus 144 =
            // 1200, divided by 4 = 300 px per row. Dividing by 10 first drops the last digit, so a
            // height of 1925 also gives 1344.
            int itemHeight = (height/10*7-titleHeigh)/4;
            // The height is set only when a row is first inflated; recycled rows keep the height
            // they already have.
            params.height = itemHeight;
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        // Binding runs for new and recycled rows alike, so the image and name are set on every
        // call and overwrite whatever a reused row was showing.
        SysCategory bean = listBean.get(position);
        MkIgUtility iu = new MkIgUtility(context);
        iu.ShowHttpImage(vh.igHead, bean.getImgurl());
        vh.vName.setText(bean.getName());
        return v;
    }

    class ViewHolder {
        LinearLayout linAll;
        ImageView igHead;
        TextView vName;
    }
    
}
