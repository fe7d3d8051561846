/*
 * A WebView that builds its own FrameLayout holding itself and a hidden full-screen container, so
 * callers add getLayout() to the screen instead of the view itself. When a page asks for
 * full-screen video, the chrome client hides the WebView and shows the player view in the
 * container, and onHideCustomView reverses this. customView doubles as the state read by
 * inCustomView, and hideCustomView lets a back-key handler leave full screen through the same
 * path.
 */
package com.cyrevo.kybs.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 可全屏播放HTML5视频的WebView：getLayout()里有网页和全屏视频的容器
 */
public class HTML5WebView extends WebView {

    private FrameLayout layout;
    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        customViewContainer = new FrameLayout(context);
        customViewContainer.setVisibility(View.GONE);
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view is allowed at a time: a second request is refused by
                // telling its own callback that it was hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                HTML5WebView.this.setVisibility(View.GONE);
                customViewContainer.addView(view);
                customViewContainer.setVisibility(View.VISIBLE);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // With nothing shown there is nothing to undo, so hideCustomView can be called at
                // any time without effect.
                if (customView == null) {
                    return;
                }
                customViewContainer.removeView(customView);
                customViewContainer.setVisibility(View.GONE);
                customView = null;
                customViewCallback.onCustomViewHidden();
                HTML5WebView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        getWebChromeClient().onHideCustomView();
    }
}
