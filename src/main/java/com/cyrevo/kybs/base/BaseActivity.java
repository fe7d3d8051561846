/*
 * Common base for the app's activities. It hides the window title, adds each instance to the
 * activity manager on create and removes it on destroy, and reports resume and pause to the Umeng
 * analytics agent. Subclasses get helpers for the shared title bar: setting the title text, hiding
 * the back button and showing an extra button. Each time a content view is set, the back button,
 * if the layout has one, is wired to finish the activity.
 */
package com.cyrevo.kybs.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.utility.SanmiActivityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * 基础的Activity
 * 
 */
public class BaseActivity extends FragmentActivity {
	public Context context;
	public HttpTask httpTask;
	public HashMap<String, Object> map;
	public HashMap<String, Object> mapfile;
	private Button btnOther;

	protected BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取消显示应用名称
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SanmiActivityManager.add(this);

		context = this;
		activity = this;
	}

	/**
	 * The title's back button is looked up once the subclass has set its layout.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		setButtonTitleBack();
	}


	/**
	 * Overload that takes a View, so a layout click handler can trigger the normal back action.
	 */
	public void onBackPressed(View view) {
		super.onBackPressed();
	}

	/**
	 * 设置标题的back
	 */
	protected void setButtonTitleBack() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 设置标题位置
	 * 
	 * @param titleName
	 */
	protected void setTitleText(String titleName) {
		// Precondition: the layout must contain vTitleName, because the view is used directly.
		TextView vTitleName = (TextView) findViewById(R.id.vTitleName);
		vTitleName.setText(titleName);
	}

	/**
	 * 隐藏返回按键
	 */
	protected void hideBack() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		if (btnBack != null) {
			btnBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示并设置标题栏的其他按钮
	 * 
	 * @param buttonTitle
	 */
	protected Button getTitleOterButton(String buttonTitle) {
		// The layout must include btnTitleOther; the caller attaches its own click listener to the
		// returned button.
		Button btnTitleOther = (Button) findViewById(R.id.btnTitleOther);
		btnTitleOther.setVisibility(View.VISIBLE);
		btnTitleOther.setText(buttonTitle);

		return btnTitleOther;
	}

	/**
	 * 客户自定义的是否为空
	 * 
	 * @param inputString
	 *            输入内容
	 * @return true 空 false 不空
	 */
	protected boolean isNullText(String inputString) {
		// Only the length is checked, so null and "" give true while " " gives false.
		boolean nullFalg = true;
		if (inputString != null && inputString.length() > 0) {
			nullFalg = false;
		}
		return nullFalg;
	}

	/**
	 * 友盟统计进入页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}

	/**
	 * 友盟统计退出页面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SanmiActivityManager.remove(this);

		// 手动请求垃圾回收
		Runtime.getRuntime().gc();

	}

}
