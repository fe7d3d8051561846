/*
 * Shows one page of QR code entries of the BOTH_LIST type and lets the user cycle through pages,
 * open an entry or go to the upload screen. The current page is restored from preferences in
 * initInstance, sent with every getHttpCode request, advanced by the change button and saved back
 * in onDestroy. Each reply sets pageAll, the last page index, and replaces the list only when the
 * reply brings items. Upload requires activation, and tapping an entry passes its SysQrcode to
 * BothSourceActivity.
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

public class BothListActivity extends BaseActivity {

	/**
	 * The preference file and key share one value; the stored int is the page index to reopen on.
	 */
	private static String FileName = "both_list";
	private static String ValueName = "both_list";
	private PreferencesUtility pu;

	private ImageButton btnUpload;
	private ListView lvBoth;
	private Button btnChange;

	private ArrayList<SysQrcode> listBean;
	private QRCodeAdapter codeAdapter;
	private int page;
	/**
	 * Zero-based index of the last page from the latest reply; it stays 0 until the first reply
	 * arrives.
	 */
	private int pageAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_list);
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		btnUpload = (ImageButton) findViewById(R.id.btn_right);
		btnUpload.setImageResource(R.mipmap.bianji);
		btnUpload.setVisibility(View.VISIBLE);
		lvBoth = (ListView) findViewById(R.id.lvBoth);
		btnChange = getTitleOterButton("");

		// The title-bar button is made a square of item_pic_big pixels with an image background.
		int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
		ViewGroup.LayoutParams params = btnChange.getLayoutParams();
		params.height = size;
		params.width = size;
		btnChange.setBackgroundResource(R.mipmap.huanyizu);
	}

	private void initInstance() {
		SysCategory sysCategory = (SysCategory) getIntent().getSerializableExtra(
				MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());

		pu = new PreferencesUtility(context, FileName);
		page = pu.getPreferencesAsInt(ValueName);

		listBean = new ArrayList<SysQrcode>();
		codeAdapter = new QRCodeAdapter(context, listBean);
		lvBoth.setAdapter(codeAdapter);
		getHttpCode();
	}

	private void initListener() {
		btnUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SignUtility.isSign()) {
					Intent intent = new Intent();
					intent.setClass(context, UploadWxActivity.class);
					intent.putExtra(UploadWxActivity.UPLOAD_TYPE, MainClassEnum.BOTH_LIST.getState());
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请激活后使用该功能");
				}
			}
		});

		btnChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cycles through 0..pageAll: with pageAll 2, pages go 0, 1, 2, 0. A click before
				// the first reply wraps to 0, since pageAll is still 0.
				if (page < pageAll) {
					page++;
				} else {
					page = 0;
				}
				getHttpCode();
			}
		});

		lvBoth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SysQrcode bean = (SysQrcode) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra(BothSourceActivity.BOTH_SOURCE, bean);
				intent.setClass(context, BothSourceActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pu != null) {
			// Saved here so the next opening starts on the last page requested.
			pu.setPreferencesField(ValueName, page);
		}
	}

	private void getHttpCode() {
		httpTask = new HttpTask(context);
		map = new HashMap<>();
		map.put("type", MainClassEnum.BOTH_LIST.getState());
		map.put("page", page);
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_LISTCODE, map, true, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				QRCodeBean resultBean = JsonUtility.fromBean(result, "info", QRCodeBean.class);
				if (resultBean != null) {
					// Integer division gives the last zero-based page: 25 items at 10 per page
					// give (25 - 1) / 10 = 2, so pages 0 to 2, and 20 items give 1. A count of 0
					// gives -1 / 10 = 0 in Java.
					pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
					// An empty or missing page leaves the previous entries on screen.
					if (resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
						listBean.clear();
						listBean.addAll(resultBean.getListItems());
						codeAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void callAll() {

			}
		});
	}

}
