/*
 * Shows one resource-library category as a web page. The SysCategory passed in the intent under
 * MainSourceActivity.INTENT_DATA supplies the title and the categoryId for the HOME_WEB address,
 * and the device's client ID is appended to that address. initView must run before initInstance,
 * because initInstance loads the URL into the WebView that initView configures. An SMWebViewClient
 * callback shows the shared waiting dialog when a page starts and dismisses it when the page
 * finishes; load errors are ignored.
 */
package com.cyrevo.kybs.main.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.network.WaitingDialogControll;
import com.cyrevo.kybs.utility.SMWebViewClient;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

/**
 * 
 * 资源库H5界面
 * 
 */
public class WebSourceActivity extends BaseActivity {

    private WebView webAll;
    private SMWebViewClient webClient;
    private SysCategory sysCategory;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_static);
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
        }

    }
    

    private void initView() {
        webAll = (WebView) findViewById(R.id.webAll);
        webAll.getSettings().setJavaScriptEnabled(true);
        webAll.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached content while it is valid and goes to the network otherwise.
        webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// cache
        webClient = new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {
            @Override
            public void loadStart() {
                // WaitingDialogControll shows no second dialog while one is open, so repeated
                // start callbacks do not stack dialogs.
                WaitingDialogControll.showWaitingDialog(context);
            }

            @Override
            public void loadFinish() {
                WaitingDialogControll.dismissWaitingDialog();
            }

            @Override
            public void loadError(int errorCode, String description) {
            }
        });
        webAll.setWebViewClient(webClient); // Set WebViewClient

    }
    
    private void initInstance() {
        // If the extra is missing, sysCategory is null and the next line throws, so onCreate's
        // catch shows the permissions toast instead.
        sysCategory = (SysCategory) getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
        setTitleText(sysCategory.getName());
        // Example: categoryId 3 gives HOME_WEB's full address followed by
        // "?categoryId=3&clientId=" and the device UUID.
        StringBuffer urlBuffer = new StringBuffer(ServerUrlEnum.HOME_WEB.getMethod()).append("?categoryId=").append(sysCategory.getCategoryId());
        urlBuffer.append("&clientId=").append(Utility.getUUID(context));
        String url = urlBuffer.toString();
        webAll.loadUrl(url);
    }

    private void initListener() {
    }
}
