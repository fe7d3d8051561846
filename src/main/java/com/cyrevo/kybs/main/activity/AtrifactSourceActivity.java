/*
 * Shows a category's activation state, device code and contact numbers, and routes taps to a
 * declaration page, agent search, a video page and two web pages that require activation. onCreate
 * runs initView, initInstance and initListener in that order, and any exception in them is caught
 * and shown as a toast, so the remaining steps are skipped. initInstance shows the device ID,
 * hides the activation row when SignUtility.isSign() is true and requests the contact numbers, and
 * the dial listeners later use whatever text that request put into vJoin and vBuy. Activation
 * posts the device ID with the entered code, and on success it hides the row and sets the shared
 * user's activeStatus to 1.
 */
package com.cyrevo.kybs.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.bean.SysConfig;
import com.cyrevo.kybs.enumall.ArtifaceSourceEnum;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.SignUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

import java.util.HashMap;

public class AtrifactSourceActivity extends BaseActivity {

	private TextView vState;
	private EditText edCode;
	private Button btnActivate;
	private LinearLayout linActivate;

	private TextView vStatement;
	private TextView vNumber;
	private TextView vJoin;
	private TextView vBuy;
	private TextView vQQ;

	private LinearLayout linSelect;
	private LinearLayout linScan;
	private LinearLayout linTeach;
	private LinearLayout linGive;

	private ClipboardManager clipboardManager;
	/**
	 * Reassigned on each long press of vNumber, so it holds the last device code copied.
	 */
	private ClipData clipData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atrifact_source);
		// Order matters because initInstance and initListener use the views that initView finds,
		// and an exception in any step ends setup at that point.
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		vState = (TextView) findViewById(R.id.vState);
		edCode = (EditText) findViewById(R.id.edCode);
		btnActivate = (Button) findViewById(R.id.btnActivate);
		linActivate = (LinearLayout) findViewById(R.id.linActivate);

		vStatement = (TextView) findViewById(R.id.vStatement);
		vNumber = (TextView) findViewById(R.id.vNumber);
		vJoin = (TextView) findViewById(R.id.vJoin);
		vBuy = (TextView) findViewById(R.id.vBuy);
		vQQ = (TextView) findViewById(R.id.vQQ);

		linSelect = (LinearLayout) findViewById(R.id.linSelect);
		linScan = (LinearLayout) findViewById(R.id.linScan);
		linTeach = (LinearLayout) findViewById(R.id.linTeach);
		linGive = (LinearLayout) findViewById(R.id.linGive);

		// The launching screen passes the category under MainSourceActivity.INTENT_DATA; without
		// it getName throws, and the catch in onCreate shows the toast.
		SysCategory sysCategory = (SysCategory) getIntent().getSerializableExtra(
				MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());
	}

	private void initInstance() {
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The same device ID is sent as clientId in getHttpActive, so the code the user copies
		// from here matches what the server receives.
		vNumber.setText(Utility.getUUID(context));
		// When already activated, the code entry row is hidden; otherwise the layout's default
		// state stays.
		if (SignUtility.isSign()) {
			linActivate.setVisibility(View.GONE);
			vState.setText("已激活");
		}
		getHttpIndex();
	}

	private void initListener() {

		btnActivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHttpActive();
			}
		});

		vStatement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(WebStaticActivity.TITLE_SHOW,
						ServerUrlEnum.CLIEN_TREGDECLARE.getDescription());
				intent.putExtra(WebStaticActivity.WEB_URL,
						ServerUrlEnum.CLIEN_TREGDECLARE.getMethod());
				intent.setClass(context, WebStaticActivity.class);
				startActivity(intent);
			}
		});

		vJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Dials the text vJoin holds, which getHttpIndex replaces with the agent phone
					// once its reply arrives; any exception from the dial call becomes a
					// permission toast.
					Utility.makePhone(context, vJoin.getText().toString());
				} catch (Exception e) {
					ToastUtility.showToast(context, "没有获取拨号器权限");
				}
			}
		});

		vBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Same as vJoin, but with the buy phone number from the index reply.
					Utility.makePhone(context, vBuy.getText().toString());
				} catch (Exception e) {
					ToastUtility.showToast(context, "没有获取拨号器权限");
				}
			}
		});

		linSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AgentSearchActivity.class);
				startActivity(intent);
			}
		});

		linScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The URL is the learn endpoint plus ?type= and the scan type; unlike teach and
				// give, this entry does not check activation.
				String url = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod())
						.append("?type=").append(ArtifaceSourceEnum.SOURCE_SCAN.getType())
						.toString();
				intent.putExtra(VedioPlayActivity.WEB_URL, url);
				intent.setClass(context, VedioPlayActivity.class);
				startActivity(intent);
			}
		});

		linTeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Activation is checked at click time, so activating on this screen unlocks this
				// entry without reopening it.
				if (SignUtility.isSign()) {
					Intent intent = new Intent();
					String url = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod())
							.append("?type=").append(ArtifaceSourceEnum.SOURCE_TEACH.getType())
							.toString();
					intent.putExtra(WebStaticActivity.TITLE_SHOW,
							ArtifaceSourceEnum.SOURCE_TEACH.getDescription());
					intent.putExtra(WebStaticActivity.WEB_URL, url);
					intent.setClass(context, WebStaticActivity.class);
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请激活后使用该功能");
				}
			}
		});

		linGive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SignUtility.isSign()) {
					Intent intent = new Intent();
					String url = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod())
							.append("?type=").append(ArtifaceSourceEnum.SOURCE_GIVE.getType())
							.toString();
					intent.putExtra(WebStaticActivity.TITLE_SHOW,
							ArtifaceSourceEnum.SOURCE_GIVE.getDescription());
					intent.putExtra(WebStaticActivity.WEB_URL, url);
					intent.setClass(context, WebStaticActivity.class);
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请激活后使用该功能");
				}
			}
		});

		vNumber.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					// 创建一个新的文本clip对象
					String label = vNumber.getText().toString();
					clipData = ClipData.newPlainText("text", label);
					// 把clip对象放在剪贴板中
					clipboardManager.setPrimaryClip(clipData);
					ToastUtility.showToast(context, "已成功将设备码复制到粘贴板");
				} catch (Exception e) {
					ToastUtility.showToast(context, "粘贴板状态异常");
				}
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
	}

	// -----------------获取联系方式-----------------
	private void getHttpIndex() {
		httpTask = new HttpTask(context);
		httpTask.excutePosetRequest(ServerUrlEnum.HOME_ARTIFACTINDEX, true, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				// Reads the info object of the reply; when it is null, the three fields keep their
				// previous text.
				SysConfig sysConfig = JsonUtility.fromBean(result, "info", SysConfig.class);
				if (sysConfig != null) {
					vJoin.setText(sysConfig.getAgentPhone());
					vBuy.setText(sysConfig.getBuyPhone());
					vQQ.setText(sysConfig.getQq());
				}
			}

			@Override
			public void callAll() {

			}
		});
	}

	// ------------激活操作-------------
	private void getHttpActive() {
		String number = edCode.getText().toString();
		// Blank input stops here without a request; the check uses the raw field, while the code
		// sent below is trimmed.
		if (isNullText(number)) {
			ToastUtility.showToast(context, "请输入激活码");
			return;
		}
		httpTask = new HttpTask(context);
		map = new HashMap<>();
		map.put("clientId", Utility.getUUID(context));
		map.put("activeNo", edCode.getText().toString().trim());
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_ACTIVEUSER, map, true, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				// The reply body is not read; reaching callSuccess alone is treated as a
				// successful activation.
				ToastUtility.showToast(context, "您已激活成功");
				linActivate.setVisibility(View.GONE);
				vState.setText("已激活");
				// Records the status on the application's shared user object as well as in this
				// screen's views.
				JFZSApplication.getInstance().getSysUser().setActiveStatus(1);
			}

			@Override
			public void callAll() {

			}
		});
	}

}
