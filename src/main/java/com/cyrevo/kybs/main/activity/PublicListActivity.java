/*
 * Shows one page of QR code entries of the PUBLIC_LIST type, titled with the SysCategory passed
 * from MainSourceActivity. The page number is read from preferences in initInstance, sent with
 * each QRCODE_LISTCODE request and written back in onDestroy, so a later visit resumes on the same
 * page. Each response recomputes pageAll, the last page index, and the change button steps through
 * the pages and wraps to 0 after it. The edit button opens UploadWxActivity for activated users,
 * and tapping a row opens PublicSourceActivity with that SysQrcode.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.QRCodeBean;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.bean.SysQrcode;
import com.cyrevo.kybs.enumall.MainClassEnum;
import com.cyrevo.kybs.main.adapter.QRCodeAdapter;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.PreferencesUtility;
import com.cyrevo.kybs.utility.SignUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微信公众号名单页面
 */
public class PublicListActivity extends BaseActivity {

    private ImageButton btnUpload;
    private Button btnChange;
    private ListView lvPublic;

    private ArrayList<SysQrcode> listBean;
    private QRCodeAdapter codeAdapter;

    /**
     * Highest page index computed from the latest response; it is 0 until the first response
     * arrives.
     */
    private int pageAll;
    /**
     * Page index sent to the server. The change button wraps it back to 0, so pages count from 0
     * here.
     */
    private int page;

    /**
     * The preferences file name and the key inside it share one value, "public_list".
     */
    private static String FileName = "public_list";
    private static String ValueName = "public_list";
    private PreferencesUtility pu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context,"请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnUpload = (ImageButton) findViewById(R.id.btn_right);
        btnUpload.setImageResource(R.mipmap.bianji);
        btnUpload.setVisibility(View.VISIBLE);

        lvPublic = (ListView) findViewById(R.id.lvPublic);
        // The title bar's extra button is forced to a square of item_pic_big pixels.
        btnChange = getTitleOterButton("");
        int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
        ViewGroup.LayoutParams params = btnChange.getLayoutParams();
        params.height = size;
        params.width = size;
        btnChange.setBackgroundResource(R.mipmap.huanyizu);
    }

    /**
     * 初始化数据
     */
    private void initInstance() {
        // 获取上个页面数据
        SysCategory sysCategory = (SysCategory) getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
        // Requires the INTENT_DATA extra, which MainSourceActivity supplies in its PUBLIC_LIST
        // case.
        setTitleText(sysCategory.getName());

        pu = new PreferencesUtility(context, FileName);
        // The restored page can exceed the new pageAll; if it does, the first tap of the change
        // button wraps it to 0.
        page = pu.getPreferencesAsInt(ValueName);

        listBean = new ArrayList<>();
        codeAdapter = new QRCodeAdapter(context, listBean);
        lvPublic.setAdapter(codeAdapter);

        getHttpCode();
    }

    /**
     * 点击监听
     */
    private void initListener() {
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SignUtility.isSign()) {
                    Intent intent = new Intent();
                    intent.setClass(context, UploadWxActivity.class);
                    intent.putExtra(UploadWxActivity.UPLOAD_TYPE, MainClassEnum.PUBLIC_LIST.getState());
                    startActivity(intent);
                } else {
                    ToastUtility.showToast(context, "请激活后使用该功能");
                }
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with pageAll 2 the taps go 0→1→2→0. A tap made before the first
                // response sees pageAll 0 and resets page to 0 unless page is negative.
                if (page < pageAll) {
                    page++;
                }else {
                    page = 0;
                }

                getHttpCode();
            }
        });

        lvPublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysQrcode sysQrcode = (SysQrcode) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra(PublicSourceActivity.PUBLIC_SOURCE,sysQrcode);
                intent.setClass(context, PublicSourceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pu != null) {
            // Persisted here only, so the page survives leaving and reopening this screen.
            pu.setPreferencesField(ValueName,page);
        }
    }

    /**
     * 获取数据
     */
    private void getHttpCode() {
        httpTask = new HttpTask(context);
        map = new HashMap<>();
        // Uses the same PUBLIC_LIST state as the upload button.
        map.put("type", MainClassEnum.PUBLIC_LIST.getState());
        map.put("page",page);
        httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_LISTCODE, map, true, new HttpCallBack() {
            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                QRCodeBean resultBean = JsonUtility.fromBean(result,"info",QRCodeBean.class);
                if (resultBean != null){
                    // Gives the last zero-based page index: total 25 with pageSize 10 gives 24/10
                    // = 2 (pages 0–2), total 20 gives 19/10 = 1, and total 0 gives -1/10 = 0
                    // because Java truncates toward zero.
                    pageAll = (resultBean.getTotalCount()-1)/resultBean.getPageSize();
                    // Rows are replaced only when the page has items; an empty or missing list
                    // leaves the previously shown rows in place.
                    if (resultBean.getListItems()!=null && resultBean.getListItems().size()>0){
                        listBean.clear();
                        listBean.addAll(resultBean.getListItems());
                        codeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
