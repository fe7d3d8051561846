/*
 * Collects a title, province and city, account, description and QR image, then uploads them as a
 * form with one file. The picture comes from PicturePickActivity, and onActivityResult shows the
 * first chosen file and replaces path with the location returned by saveImageToLocul for the
 * displayed bitmap. The area dialog fills vCity and the province and city ids. getHttpSave checks
 * each field in screen order and stops at the first empty one with a toast; otherwise it posts the
 * form with path as the file entry and closes the screen on success.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.album.PicturePickActivity;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysCascadeDistrict;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.MkIgUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;
import com.cyrevo.kybs.view.AreaDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadWxActivity extends BaseActivity {

    /**
     * 参数键
     */
    public static String UPLOAD_TYPE = "upload_type";

    private EditText edTitle;
    private TextView vCity;
    private EditText edWx;
    private EditText edIntroduce;
    private ImageView igCode;
    private Button btnUpload;

    //城市选择dialog
    private AreaDialog areaDialog;
    /**
     * Both are set together by the area dialog's callback; the upload sends idCity as "area_id".
     */
    private String idProvince, idCity;

    //二维码路径
    private String path;
    //二维码类型
    private String state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wx);
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    private void initView() {
        edTitle = (EditText) findViewById(R.id.edTitle);
        vCity = (TextView) findViewById(R.id.vCity);
        edWx = (EditText) findViewById(R.id.edWx);
        edIntroduce = (EditText) findViewById(R.id.edIntroduce);
        igCode = (ImageView) findViewById(R.id.igCode);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        setTitleText("上传二维码");
    }

    private void initInstance() {
        Intent i = getIntent();
        state = i.getStringExtra(UPLOAD_TYPE);
        // Starts empty, so getHttpSave's path check stops the upload until a picture is picked.
        path = "";
    }

    private void initListener() {
        igCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, PicturePickActivity.class);
                // Request code 0 is not checked in onActivityResult, which looks only at
                // resultCode and the returned data.
                startActivityForResult(i, 0);
            }
        });
        vCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHttpSave();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only the first path of the "choicePicture" list is used, even if several pictures
            // were chosen.
            ArrayList<String> listPath = data.getStringArrayListExtra("choicePicture");
            if (listPath != null && listPath.size() > 0) {
                path = listPath.get(0);
                MkIgUtility iu = new MkIgUtility(context);
                // Loads the picked file into igCode and returns the bitmap, which is then written
                // out again; path ends up as the saved location returned by saveImageToLocul.
                Bitmap bitCode = iu.ShowLocalImage(igCode, path);
                path = MkIgUtility.saveImageToLocul("上传", bitCode, context, false);
            }
        }
    }

    /**
     * 选择城市
     */
    private void showAreaDialog() {
        // Built once and reused, so each later tap reopens the same dialog instance.
        if (areaDialog == null) {
            areaDialog = new AreaDialog(context, new AreaDialog.AreaSelect() {

                @Override
                public void ChoiceArea(SysCascadeDistrict provinceBean, SysCascadeDistrict cityBean,
                                       SysCascadeDistrict squireBean) {
                    // The label is the province name followed directly by the city name with no
                    // separator; squireBean is not used.
                    StringBuffer sb = new StringBuffer();
                    sb.append(provinceBean.getName());
                    sb.append(cityBean.getName());
                    String area = sb.toString();
                    idProvince = provinceBean.getId();
                    idCity = cityBean.getId();
                    vCity.setText(area);
                }
            }, true);
        }
        areaDialog.show();
    }

    /**
     * 网络请求,上传个人二维码
     */
    private void getHttpSave() {
        // The checks follow screen order and return at the first empty field, so only one toast
        // shows per press.
        String title = edTitle.getText().toString().trim();
        if (isNullText(title)) {
            ToastUtility.showToast(context, "请输入标题");
            return;
        }
        String city = vCity.getText().toString().trim();
        // The city check reads the label, which ChoiceArea fills at the same time as idCity.
        if (isNullText(city)) {
            ToastUtility.showToast(context, "请选择省市");
            return;
        }
        String wx = edWx.getText().toString().trim();
        if (isNullText(wx)) {
            ToastUtility.showToast(context, "请输入微信");
            return;
        }
        String des = edIntroduce.getText().toString().trim();
        if (isNullText(des)) {
            ToastUtility.showToast(context, "请输入介绍");
            return;
        }
        if (isNullText(path)) {
            ToastUtility.showToast(context, "请选择二维码");
            return;
        }

        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", Utility.getUUID(context));
        // The token comes from the application instance and goes with the client id in the text
        // fields.
        map.put("token", JFZSApplication.getInstance().getToken());
        map.put("title", title);
        map.put("area_id", idCity);
        map.put("type", state);
        map.put("description", des);
        map.put("account", wx);
        // The text fields go in map and the image file in mapfile under "path", through the
        // overload of excutePosetRequest that takes both.
        mapfile = new HashMap<String, Object>();
        mapfile.put("path", path);
        httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_SAVECODE, map, mapfile, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                ToastUtility.showToast(context, "上传成功");
                // Only a successful reply closes the screen and returns to the previous one.
                finish();
            }

            @Override
            public void callAll() {
            }
        });
    }
}
