/*
 * Builds a banner from listUrl. start adds one dot per URL and installs a pager adapter that
 * creates an image view per page and loads its URL. It also schedules turn to advance every
 * interval milliseconds, wrapping to the first page. Page changes, swiped or automatic, recolor
 * the dots and reach AdvertisChage; a tap passes the position and that page's loaded bitmap to
 * AdvertisClick.
 */
package com.cyrevo.kybs.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrevo.kybs.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 广告条：每张图片一页，圆点标出当前页，定时翻页，点击回调
 */
public class AdvertUtil {

    public interface AdvertisCallBack {
        void AdvertisClick(int position, Bitmap bit);

        void AdvertisChage(int position);
    }

    private final Activity activity;
    private final ViewPager viewPager;
    private final LinearLayout linPoint;
    private final ArrayList<String> listUrl;
    private final int interval;
    private final AdvertisCallBack callBack;
    /**
     * One slot per URL, filled when that page's image finishes loading; a click before then passes
     * null to AdvertisClick.
     */
    private final Bitmap[] bitmaps;
    /**
     * Bound to the constructing thread's looper, so turn runs on that thread.
     */
    private final Handler handler = new Handler();

    public AdvertUtil(Activity activity, ViewPager viewPager, LinearLayout linPoint, ArrayList<String> listUrl,
            int interval, AdvertisCallBack callBack) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.linPoint = linPoint;
        this.listUrl = listUrl;
        this.interval = interval;
        this.callBack = callBack;
        this.bitmaps = new Bitmap[listUrl.size()];
    }

    public void start() {
        final MkIgUtility iu = new MkIgUtility(activity);
        // Dots are a fifth of the item_pic_big size from Utility.getPixelSize: 100 px gives 20 px
        // dots with 10 px side margins and 20 px above and below.
        int size = Utility.getPixelSize(activity, R.dimen.item_pic_big) / 5;
        // Old dots are cleared first so the dot count matches listUrl after each call.
        linPoint.removeAllViews();
        for (int i = 0; i < listUrl.size(); i++) {
            View point = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            linPoint.addView(point, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listUrl.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = MkIgUtility.createImageView(activity);
                iu.ShowHttpImage(imageView, listUrl.get(position), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The captured final position means a slow load still fills the slot of
                        // the page that asked for it.
                        bitmaps[position] = loadedImage;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.AdvertisClick(position, bitmaps[position]);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
                callBack.AdvertisChage(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the first dot is lit here.
        showPoint(0);
        handler.postDelayed(turn, interval);
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The chain stops once the activity is finishing; an empty list also stops it, before
            // a modulo by zero.
            if (activity.isFinishing() || listUrl.isEmpty()) {
                return;
            }
            // Wraps around: with 3 pages, page 2 goes to 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % listUrl.size());
            handler.postDelayed(this, interval);
        }
    };

    private void showPoint(int position) {
        for (int i = 0; i < linPoint.getChildCount(); i++) {
            linPoint.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
