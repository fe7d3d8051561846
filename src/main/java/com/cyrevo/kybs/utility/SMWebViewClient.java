/*
 * Forwards WebView page events to a WebViewCallBack: page start, finish and error each call one
 * callback method, and every link loads in the same view. The callback from the constructor is
 * called without a null check, so it must not be null.
 */
package com.cyrevo.kybs.utility;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SMWebViewClient extends WebViewClient {
    public WebViewCallBack webCallBack;
    public  SMWebViewClient(WebViewCallBack webCallBack){
        this.webCallBack = webCallBack;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);//重定向url即可
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String str, Bitmap bitmap) {
        webCallBack.loadStart();//更新界面局部刷新
    }

    @Override
    public void onPageFinished(WebView view, String str) {
        webCallBack.loadFinish();
    }

    @Override
    public void onReceivedError(WebView view, int i, String str, String str2) {
        webCallBack.loadError(i,str);
    }

    public interface WebViewCallBack{
        void loadStart();//加载URL
        void loadFinish();//加载结束，隐藏加载框
        void loadError(int errorID,String description);//加载错误，显示相应的错误原因
    }
}
