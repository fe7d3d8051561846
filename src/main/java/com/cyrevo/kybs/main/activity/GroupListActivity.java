/*
 * Shows a paged list of QR code entries of the GROUP_LIST type. The user can cycle through pages,
 * open an entry's detail screen, or open the upload screen once activated. The page number is
 * restored from and saved to a single "group_list" preference key, so every visit shares one
 * position. The screen title comes from the category passed in the intent.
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

public class GroupListActivity extends BaseActivity {
	private ListView lvGroup;
	private ImageButton btnUpload;
	private Button btnChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		// The title bar's right button is reused as the upload button with an edit icon.
		btnUpload = (ImageButton) findViewById(R.id.btn_right);
		btnUpload.setImageResource(R.mipmap.bianji);
		btnUpload.setVisibility(Button.VISIBLE);
		lvGroup = (ListView) findViewById(R.id.lvGroup);

		// Same square "next group" control as the fan list, sized from item_pic_big.
		btnChange = getTitleOterButton("");
		int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
		ViewGroup.LayoutParams params = btnChange.getLayoutParams();
		params.height = size;
		params.width = size;
		btnChange.setBackgroundResource(R.mipmap.huanyizu);

		SysCategory sysCategory = (SysCategory) getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());
	}

	private void initInstance() {
		pu = new PreferencesUtility(context, FileName);
		// One fixed key, not a per-category key, holds the page for this list.
		page=pu.getPreferencesAsInt(ValueName);
		listBean = new ArrayList<SysQrcode>();
		codeAdapter = new QRCodeAdapter(context, listBean);
		lvGroup.setAdapter(codeAdapter);
		getHttpCode();
	}

	private void initListener() {
		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SignUtility.isSign() ) { // 判断是否激活，若激活则可上传
					Intent intent = new Intent();
					intent.setClass(context, UploadWxActivity.class);
					// The GROUP_LIST state tells the upload screen which kind of entry to upload.
					intent.putExtra(UploadWxActivity.UPLOAD_TYPE, MainClassEnum.GROUP_LIST.getState());
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请激活后使用该功能");
				}
			}
		});

		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps after the last zero-based page, e.g. with pageAll 1 the pages go 0, 1, 0.
				// Until a reply sets pageAll it is 0, so page stays 0.
				if (page < pageAll) {
					page++;
				} else {
					page = 0;
				}
				getHttpCode();
			}
		});

		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SysQrcode bean=(SysQrcode) parent.getItemAtPosition(position);
				Intent intent=new Intent();
				// The clicked adapter item is passed as a serializable extra; GroupSourceActivity
				// uses it only for the id and position of its first request.
				intent.putExtra(GroupSourceActivity.GROUP_SOURCE, bean);
				intent.setClass(context, GroupSourceActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pu is null when an exception stopped onCreate before initInstance ran, so the save is
		// skipped then.
		if (pu != null) {
			pu.setPreferencesField(ValueName, page);
		}
	}

	/**
	 * 请求获取相对应的数据
	 */
	private void getHttpCode() {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// The type value filters the server list to group entries.
		map.put("type", MainClassEnum.GROUP_LIST.getState());
		map.put("page", page);
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_LISTCODE, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				QRCodeBean resultBean = JsonUtility.fromBean(result, "info", QRCodeBean.class);
				if (resultBean != null) {
					// This gives the last zero-based page index, e.g. 61 items at 30 per page give
					// 60 / 30 = 2, so pages 0 to 2.
					pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
					// An empty page keeps the old rows, so the list never blanks out on an empty
					// reply.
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

	private ArrayList<SysQrcode> listBean;
	private QRCodeAdapter codeAdapter;

	private int pageAll;
	private int page;

	private PreferencesUtility pu;

	private static String FileName = "group_list";
	private static String ValueName="group_list";
}
