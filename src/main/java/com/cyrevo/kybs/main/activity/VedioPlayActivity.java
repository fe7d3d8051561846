/*
 * Plays a video page in an HTML5WebView that is built in code and added to a layout container,
 * loading the URL passed in the launching intent under WEB_URL. onCreate runs initView, which
 * creates the view and restores any saved state, before initData loads the URL, because loading
 * needs the view to exist. The lifecycle callbacks pause, resume and finally destroy the web view,
 * and leave its full-screen custom view before pausing. toRunnable carries from onPause to
 * onResume whether the last pause had to be deferred.
 */
package com.cyrevo.kybs.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.view.HTML5WebView;

/**
 * 资源库-视频播放
 */
public class VedioPlayActivity extends BaseActivity{
	
	private String viewUrl;
	public static String WEB_URL="webUrl";
    /**
     * Set when onPause found a custom view open; it stays true until onResume clears it on newer
     * SDKs.
     */
    boolean toRunnable = false;
    
	private LinearLayout webViewLayout;
	private HTML5WebView webView = null;
	/**
	 * Kept so that initView, which takes no parameter, can restore the web view after the activity
	 * is recreated.
	 */
	private Bundle savedInstanceState;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_play);
		this.savedInstanceState = savedInstanceState;
		try{
			initView();
			initData();
			initListener();
		}catch(Exception e){
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}
	
	private void initListener(){
		
	}
	
	private void initView(){
		viewUrl = getIntent().getStringExtra(WEB_URL);
		webViewLayout = (LinearLayout) findViewById(R.id.webView_layout);
		webView = new HTML5WebView( this );
		webView.setVerticalScrollBarEnabled(false);
		webViewLayout.addView( webView.getLayout(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Restores state only when the activity is recreated; on first launch the bundle is null.
		if ( savedInstanceState != null )
		     webView.restoreState(savedInstanceState);
	}
	
	private void initData(){
		webView.loadUrl( viewUrl);
	}
    @Override
    public void onPause() {
         super.onPause();
         if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webView != null ) {
             if ( webView.inCustomView() ) {
                 toRunnable = true;
                 webView.hideCustomView();
             }
             if ( toRunnable ) {
                 // Posting to a main-thread Handler defers the pause and stopLoading to a later
                 // pass of the looper, after hideCustomView has returned.
                 new Handler().post(new Runnable() {
                     public void run() {
                         webView.onPause();
                         webView.stopLoading();
                     }
                 });
             } else {
                 webView.onPause();
                 webView.stopLoading();
             }
         }
    }

    @Override
    public void onResume() {
         super.onResume();
         if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webView != null )
             toRunnable = false;
         webView.onResume();
    }
    
    public void onSaveInstanceState( final Bundle outState ) {
         super.onSaveInstanceState(outState);
    }
    
   
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Back button: leave full-screen video first, otherwise close the activity
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( webView.inCustomView() ) {
				webView.hideCustomView();
				return true;
			}
			// After finish the key event still goes on to super.onKeyDown.
			finish();
		}
		// Otherwise bubble up to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The view is hidden before it is destroyed, and the field is nulled so the null checks in
        // later callbacks skip it.
        if ( webView != null ) {
            webView.setVisibility( View.GONE );
            webView.destroy();
            webView = null;
        }
    }
}
