/*
 * Collects a province from an AreaDialog and a seven-character phone entry, then opens
 * AccurateListActivity with both passed as extras. The title comes from the SysCategory that
 * MainSourceActivity passes in. Any exception thrown while setting up the views, title or
 * listeners is caught in onCreate and shown as a toast instead.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysCascadeDistrict;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.view.AreaDialog;

/**
 * 精准客户
 * @ClassName: AccurateSourceActivity
 */
public class AccurateSourceActivity extends BaseActivity {
	
	private LinearLayout linCity;
	private TextView vCity;
	private EditText edPhone;
	private Button btnSearch;
	
	//数据
	private String idProvince;
	/**
	 * Created on first use and reused, so a reopened dialog is the same instance as before.
	 */
	private AreaDialog areaDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accurate_source);
		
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
		
		linCity = (LinearLayout)findViewById(R.id.linCity);
		vCity = (TextView)findViewById(R.id.vCity);
		edPhone = (EditText)findViewById(R.id.edPhone);
		btnSearch = (Button)findViewById(R.id.btnSearch);
	}
	
	/**初始化实例、对象*/
	private void initInstance() {
		// If this extra is missing, getName throws, and the catch in onCreate turns that into a
		// toast.
		SysCategory sysCategory = (SysCategory)getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());
	}
	
	/**初始化监听器*/
	private void initListener() {
		linCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAreaDialgo();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The province is checked before the phone, so without a province the phone entry
				// is never examined.
				if(isNullText(idProvince)) {
					ToastUtility.showToast(context, "请先选择省");
				} else {
					String phone = edPhone.getText().toString().trim();
					// Only the trimmed length is checked here: "1381234" passes, while six or
					// eight characters are rejected.
					if(isNullText(phone) || phone.length() != 7) {
						ToastUtility.showToast(context, "请输入七位手机号");
					} else {
						Intent intent = new Intent();
						intent.putExtra(AccurateListActivity.PROVINCE_GET, idProvince);
						intent.putExtra(AccurateListActivity.PHONE_GET, phone);
						intent.setClass(context, AccurateListActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**显示地址选择弹出窗口*/
	private void showAreaDialgo() {
		
		if(areaDialog == null) {
			areaDialog = new AreaDialog(context, new AreaDialog.AreaSelect() {
				
				@Override
				public void ChoiceArea(SysCascadeDistrict provinceBean,SysCascadeDistrict cityBean,SysCascadeDistrict squireBean) {
					// Only the province name is shown and its id kept; the city and third
					// selection are ignored.
					String area = new StringBuffer(provinceBean.getName()).toString();
					idProvince = provinceBean.getId();
					vCity.setText(area);
				}
			}, false);
		}
		areaDialog.show();
	}
	
}
