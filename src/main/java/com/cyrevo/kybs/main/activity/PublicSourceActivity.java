/*
 * Shows one QR-code entry passed in through the intent and lets the user step to neighbouring
 * entries. initInstance reads the SysQrcode extra and posts its id and position to the detail
 * endpoint. Each successful reply replaces bean and calls initViewData, which fills the text
 * fields, starts the image load and attaches the click handlers again. The previous and next
 * buttons post the current bean's id and position with a direction flag, so each step starts from
 * the bean of the last successful reply. bitCode is shared with the long-press handler and holds
 * the last loaded QR image for saving.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysQrcode;
import com.cyrevo.kybs.enumall.ChangeCodeEnum;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.MkIgUtility;
import com.cyrevo.kybs.utility.ToastUtility;

import java.util.HashMap;

public class PublicSourceActivity extends BaseActivity {

    /**
     * 参数键
     */
    public static String PUBLIC_SOURCE = "publicSource";

    /**
     * 当前公众号详情
     */
    public SysQrcode bean;

    private TextView vName;   //标题
    private ImageView igCode;    //二维码
    private TextView vCity;   //城市
    private TextView vWx;    //微信
    private TextView vIntroduce;   //详情
    private Button btnBefore, btnNext;

    /**
     * 工具类
     */
    private MkIgUtility iu;
    //二维码
    private Bitmap bitCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_source);
        // Any exception thrown by the three setup steps is caught and shown as one generic toast,
        // and the screen stays open with whatever was already set up.
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        vName = (TextView) findViewById(R.id.vName);
        igCode = (ImageView) findViewById(R.id.igCode);
        vCity = (TextView) findViewById(R.id.vCity);
        vWx = (TextView) findViewById(R.id.vWx);
        vIntroduce = (TextView) findViewById(R.id.vIntroduce);
        btnBefore = (Button) findViewById(R.id.btnBefore);
        btnNext = (Button) findViewById(R.id.btnNext);
        setTitleText("详情");
    }

    /**
     * 初始化实例
     */
    private void initInstance() {
        iu = new MkIgUtility(context);
        Intent i = getIntent();
        // The extra's bean only supplies the id and position for the first request; its fields are
        // not shown until the server reply replaces it.
        bean = (SysQrcode) i.getSerializableExtra(PUBLIC_SOURCE);
        //网络请求
        getHttpQrcode();
    }

    /**
     * 初始化控件事件
     */
    private void initListener() {
    }

    /**
     * 刷新界面数据
     */
    private void initViewData() {
        vName.setText(bean.getTitle());
        vCity.setText(bean.getAreaName());
        vIntroduce.setText(bean.getDescriptions());
        vWx.setText(bean.getAccount());
        // Runs after every successful reply, so the listeners below are set again each time;
        // setting a listener replaces the previous one rather than adding another.
        iu.ShowHttpImage(igCode, bean.getQrcodeImg(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Clearing first means a long press while the new image loads does not hand over
                // the previous entry's bitmap.
                bitCode = null;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // bitCode holds this entry's image once it finished loading; each load starts by
                // clearing it.
                bitCode = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        //长按二维码保存
        igCode.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Hands over the bitmap captured by onLoadingComplete; until a load completes,
                // bitCode is null.
                MkIgUtility.saveImageToLocul(bitCode, context, true);
                return true;
            }
        });
        btnBefore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The direction goes to the server as ChangeCodeEnum's code in the "flag"
                // parameter, together with the current bean's id and position.
                getHttpChange(ChangeCodeEnum.BEFORE);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHttpChange(ChangeCodeEnum.NEXT);
            }
        });
    }


    /**
     * 网络请求，获取公众号详情
     */
    private void getHttpQrcode() {
        // httpTask and map are inherited fields and are replaced on every request, so only the
        // latest request's objects stay referenced.
        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("id", bean.getQrcodeId());
        map.put("position", bean.getPosition());
        httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETDETAIL, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // The entry is read from the reply's "info" member and replaces the intent's bean
                // before the views are filled.
                bean = JsonUtility.fromBean(result, "info", SysQrcode.class);
                initViewData();
            }

            @Override
            public void callAll() {
            }
        });
    }

    /**
     * 网络请求,获取上一个或者下一个
     */
    private void getHttpChange(ChangeCodeEnum changeCodeEnum) {
        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("id", bean.getQrcodeId());
        map.put("flag", changeCodeEnum.getCode());
        map.put("position", bean.getPosition());
        httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETCHANGEDETAIL, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                SysQrcode change = JsonUtility.fromBean(result, "info", SysQrcode.class);
                // A reply without a neighbour keeps the entry shown.
                if (change != null) {
                    bean = change;
                    initViewData();
                }
            }

            @Override
            public void callAll() {
            }
        });
    }
}
