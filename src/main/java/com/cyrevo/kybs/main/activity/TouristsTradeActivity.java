/*
 * Lists the industries under one category and opens the contact list for the one tapped. The
 * parent SysCategory arrives under MainSourceActivity.INTENT_DATA and supplies the title.
 * getHttpCategory posts the client id and appends the returned categories to the list the adapter
 * was built on. Tapping a row passes that row's category id to TouristsInfoActivity.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.main.adapter.TouristsTradeAdapter;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TouristsTradeActivity extends BaseActivity {

    private ListView lvTrade;
    private TouristsTradeAdapter touristsAdapter;
    /**
     * Shared with the adapter and filled in place, so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<SysCategory> listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourists_trade);
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    private void initView() {
        lvTrade = (ListView) findViewById(R.id.lvTrade);
    }

    private void initInstance() {
        Intent i = getIntent();
        // The extra is only used for the title here; the request below sends just the client id.
        SysCategory sysCategory = (SysCategory) i.getSerializableExtra(MainSourceActivity.INTENT_DATA);
        setTitleText(sysCategory.getName());
        //初始化集合和适配器
        listBean = new ArrayList<SysCategory>();
        touristsAdapter = new TouristsTradeAdapter(context, listBean);
        lvTrade.setAdapter(touristsAdapter);
        //网络请求
        getHttpCategory();
    }

    private void initListener() {
        lvTrade.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter, so the object is the SysCategory that
                // came from the reply.
                SysCategory sysCategory = (SysCategory) parent.getItemAtPosition(position);
                String categoryId = sysCategory.getCategoryId();
                Intent i = new Intent();
                i.setClass(context, TouristsInfoActivity.class);
                // The id becomes TouristsInfoActivity's category, which it uses both for its
                // request and as the key for its saved page.
                i.putExtra(TouristsInfoActivity.CATEGORY_GET, categoryId);
                startActivity(i);
            }
        });
    }

    /**
     * 网络请求,获取客源行业列表
     */
    private void getHttpCategory() {
        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", Utility.getUUID(context));
        httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTCATEGORY, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // A null result leaves the list empty and the adapter untouched.
                ArrayList<SysCategory> listResult = JsonUtility.fromList(result, "info", SysCategory.class);
                if (listResult != null) {
                    // Appended rather than replaced; the request runs once from initInstance, so
                    // rows are not duplicated.
                    listBean.addAll(listResult);
                    touristsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void callAll() {
            }
        });
    }
}
