/*
 * Full-screen start screen that starts UserLoginService and fades its picture in over three
 * seconds. When the fade ends it opens MainSourceActivity and finishes itself. A launch counter
 * kept in the "TimesOfLogin" preferences is written only when the stored value is 0.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.allservce.UserLoginService;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.utility.PreferencesUtility;
import com.cyrevo.kybs.utility.ToastUtility;

/**
 * 启动界面
 * @ClassName: AppStartActivity
 */
public class AppStartActivity extends BaseActivity {
	
	private ImageView igPicture;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_app_start);
		
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}
	
	/**初始化视图控件*/
	private void initView() {
		igPicture = (ImageView)findViewById(R.id.igPicture);
	}
	
	/**初始化实例、对象*/
	private void initInstance() {
		Intent intent = new Intent(activity, UserLoginService.class);
		// The service is started before the animation, so its work runs while the start screen is
		// showing.
		startService(intent);
	}
	
	/**初始化监听器*/
	private void initListener() {
		
		//设置启动动画
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		// Duration in milliseconds, so the switch to the main screen happens after about three
		// seconds.
		anim.setDuration(3000);
		igPicture.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//首次启动时记录启动次数，之后均跳转到主界面
				PreferencesUtility preferencesUtility = new PreferencesUtility(context, "TimesOfLogin");
				int times = preferencesUtility.getPreferencesAsInt("times");
				
				// Both branches open the same screen; only this one saves the count, so the stored
				// value goes from 0 to 1 and then stays 1, since the later increment is never
				// written back.
				if(times == 0) {
					times++;
					preferencesUtility.setPreferencesField("times", times);
					Intent intent = new Intent();
					intent.setClass(context, MainSourceActivity.class);
					startActivity(intent);
					// Finishing removes the start screen, so pressing back from the main screen
					// does not return here.
					finish();
				} else {
					times++;
					Intent intent = new Intent();
					intent.setClass(context, MainSourceActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}
}
