/*
 * Lets the user pick a province and city in an area dialog, then opens the fan list for that city.
 * The dialog callback stores the chosen ids in fields, and the search click later reads idCity
 * from them. Setup runs inside one try block, so any exception during it ends as a toast instead
 * of a crash.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysCascadeDistrict;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.view.AreaDialog;

public class FansAddActivity extends BaseActivity {
	private LinearLayout linCity;
	private TextView vCity;
	private Button btnSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_add);
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		linCity = (LinearLayout) findViewById(R.id.linCity);
		vCity = (TextView) findViewById(R.id.vCity);
		btnSearch = (Button) findViewById(R.id.btnSearch);
	}

	private void initInstance() {
		// The category arrives as a serializable extra from the launching screen and only supplies
		// the title text.
		SysCategory sysCategory = (SysCategory) getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());
	}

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
				// idCity is assigned only in the dialog callback below, so this check decides
				// whether the user has picked a city yet.
				if (!isNullText(idCity)) {
					Intent intent = new Intent();
					// The city id travels under FansListActivity.CITY_GET, the same key that
					// FansListActivity reads back in its initInstance.
					intent.putExtra(FansListActivity.CITY_GET, idCity);
					intent.setClass(context, FansListActivity.class);
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请先选择城市");
				}
			}
		});
	}

	private void showAreaDialgo() {
		// The dialog is built once and reused, so later opens keep the same callback and instance.
		if (areaDialog == null) {
			areaDialog = new AreaDialog(context, new AreaDialog.AreaSelect() {
				@Override
				public void ChoiceArea(SysCascadeDistrict provinceBean, SysCascadeDistrict cityBean, SysCascadeDistrict squireBean) {
					// The label joins the province and city names with no separator, e.g. "A" and
					// "B" give "AB"; the third district argument is not used.
					String area = new StringBuffer(provinceBean.getName()).append(cityBean.getName()).toString();
					idProvince = provinceBean.getId();
					idCity = cityBean.getId();
					vCity.setText(area);
				}
			}, true);
		}
		areaDialog.show();
	}

	private AreaDialog areaDialog;// 地址选择对话框
	private String idProvince;
	private String idCity;
}
