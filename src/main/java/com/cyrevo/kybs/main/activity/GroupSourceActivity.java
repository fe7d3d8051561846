/*
 * Shows the details of one QR code entry. It takes the summary bean from the intent, fetches the
 * full detail by qrcode id and position, then fills the text views and loads the code image. The
 * before and next buttons ask the server for the neighbouring entry and replace bean, and a long
 * press on the image saves the loaded bitmap. initViewData runs again for each loaded entry and
 * reattaches its listeners every time.
 */
package com.cyrevo.kybs.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysQrcode;
import com.cyrevo.kybs.enumall.ChangeCodeEnum;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.MkIgUtility;
import com.cyrevo.kybs.utility.ToastUtility;

import java.util.HashMap;

public class GroupSourceActivity extends BaseActivity {
	private TextView vName;
	private ImageView igCode;
	private TextView vCity;
	private TextView vWx;
	private TextView vIntroduce;
	private Button btnBefore;
	private Button btnNext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_source);
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		vName = (TextView) findViewById(R.id.vName);
		igCode = (ImageView) findViewById(R.id.igCode);
		vCity = (TextView) findViewById(R.id.vCity);
		vWx = (TextView) findViewById(R.id.vWx);
		vIntroduce = (TextView) findViewById(R.id.vIntroduce);
		btnBefore = (Button) findViewById(R.id.btnBefore);
		btnNext = (Button) findViewById(R.id.btnNext);

		setTitleText("详情");
	}

	private void initInstance() {
		iu = new MkIgUtility(context);
		// The intent bean only supplies the id and position for the first detail request.
		bean = (SysQrcode) getIntent().getSerializableExtra(GROUP_SOURCE);
		getHttpQrcode();
	}

	/**
	 * Listeners are set in initViewData instead, because they act on the loaded entry.
	 */
	private void initListener() {
	}

	private void initViewData() {
		vName.setText(bean.getTitle());
		vCity.setText(bean.getAreaName());
		vIntroduce.setText(bean.getDescriptions());
		vWx.setText(bean.getAccount());
		
		// A new load starts for each entry shown; onLoadingStarted clears bitCode, so a long press
		// cannot save the previous entry's image.
		iu.ShowHttpImage(igCode, bean.getQrcodeImg(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				bitCode = null;
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// bitCode keeps this entry's loaded bitmap for long-press saving. Until the load
				// completes, it is null.
				bitCode=loadedImage;
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		igCode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no ordinary click follows it.
				MkIgUtility.saveImageToLocul(bitCode, context, true);
				return true;
			}
		});
		
		btnBefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttpChange(ChangeCodeEnum.BEFORE);
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttpChange(ChangeCodeEnum.NEXT);
			}
		});
	}

	private void getHttpQrcode() {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("id", bean.getQrcodeId());
		map.put("position", bean.getPosition());
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETDETAIL, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				// The detail reply replaces the intent bean, so the later before and next requests
				// use the server's id and position.
				bean = JsonUtility.fromBean(result, "info", SysQrcode.class);
				initViewData();
			}
			
			@Override
			public void callAll() {
			}
		});
	}

	private void getHttpChange(ChangeCodeEnum changeCodeEnum) {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// The request sends the current entry's id and position, and the ChangeCodeEnum code picks
		// the direction.
		map.put("id", bean.getQrcodeId());
		map.put("flag", changeCodeEnum.getCode());
		map.put("position", bean.getPosition());
		
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETCHANGEDETAIL, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				SysQrcode change = JsonUtility.fromBean(result, "info", SysQrcode.class);
				// A reply without a neighbour keeps the entry shown.
				if (change != null) {
					bean = change;
					initViewData();
				}
			}
			
			@Override
			public void callAll() {
			}
		});
	}

	private MkIgUtility iu;
	private Bitmap bitCode;
	/**
	 * The entry currently shown; each successful detail or neighbour reply replaces it.
	 */
	public SysQrcode bean;
	
	/**
	 * The extra key that GroupListActivity puts the clicked entry under.
	 */
	public static String GROUP_SOURCE="groupSource";
}
