/*
 * Shows one server page of phone entries for the city id passed in, and lets the user write that
 * page into the device contacts or clear the contacts. The current page is kept per city in the
 * "fans_list" preferences: it is read in initInstance, advanced or wrapped by the title button,
 * and written back in onDestroy, so reopening a city resumes at the last page. Each reply replaces
 * the contents of listBean, which the adapter shares and the import thread copies. Import and
 * deletion run on worker threads behind a waiting dialog.
 */
package com.cyrevo.kybs.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.MallPhoneBean;
import com.cyrevo.kybs.bean.SysPhone;
import com.cyrevo.kybs.main.adapter.ListMailAdapter;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.network.WaitingDialogControll;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.MailUtility;
import com.cyrevo.kybs.utility.PreferencesUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;
import com.cyrevo.kybs.view.SMAleartDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FansListActivity extends BaseActivity {
	private ListView lvFans;
	private Button btnInsert;// 导入通讯录
	private Button btnDelete;// 清空通讯录
	private Button btnChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_list);
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}

	private void initView() {
		lvFans = (ListView) findViewById(R.id.lvFans);
		btnInsert = (Button) findViewById(R.id.btnInsert);
		btnDelete = (Button) findViewById(R.id.btnDelete);

		// The title bar's extra button becomes a square icon sized from item_pic_big and serves as
		// the "next group" control.
		btnChange = getTitleOterButton("");
		int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
		ViewGroup.LayoutParams params = btnChange.getLayoutParams();
		params.height = size;
		params.width = size;
		btnChange.setBackgroundResource(R.mipmap.huanyizu);
		setTitleText("加粉");
	}

	private void initInstance() {
		pu = new PreferencesUtility(context, FileName);
		cityGet = getIntent().getStringExtra(CITY_GET);   //得到搜索传来的城市id
		// The city id is the preference key, so each city has its own saved page.
		page=pu.getPreferencesAsInt(cityGet);
		listBean = new ArrayList<SysPhone>();
		// The adapter holds this same list instance, so the clear, addAll and notify steps in
		// getHttpList refresh the ListView without a new adapter.
		mailAdapter = new ListMailAdapter(context, listBean);
		lvFans.setAdapter(mailAdapter);

		getHttpList();
	}

	private void initListener() {
		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pages are zero-based and pageAll is the last index, e.g. pageAll 2 gives 0, 1,
				// 2, 0. Before any reply pageAll is 0, so a click sends page 0 again.
				if (page < pageAll) {
					page++;
				} else {
					page = 0;
				}
				getHttpList();
			}
		});

		btnInsert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInsertDialog();
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the page last requested, whether or not its reply arrived, under the city id.
		pu.setPreferencesField(cityGet, page);
	}

	/**
	 * 导入通讯录对话框
	 */
	private void showInsertDialog() {
		// With an empty list only the toast appears, and nothing is inserted.
		if (listBean.size() > 0) {
			WaitingDialogControll.showWaitingDialog(activity);
		} else {
			ToastUtility.showToast(context, "没有可插入的数据");
			return;
		}

		// The thread reads a copy, so a page that arrives meanwhile does not change it.
		final ArrayList<SysPhone> listInsert = new ArrayList<SysPhone>(listBean);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<MailUtility.PhoneBean> listPhone = new ArrayList<MailUtility.PhoneBean>();
					for (int i = 0; i < listInsert.size(); i++) { // 人数
						MailUtility.PhoneBean phoneBean = new MailUtility.PhoneBean();
						phoneBean.setPhone(listInsert.get(i).getPhone());
						// The phone number is also used as the contact name, so every imported
						// contact is named by its number.
						phoneBean.setName(listInsert.get(i).getPhone());
						listPhone.add(phoneBean);
					}
					
					MailUtility.insertMailList(context, listPhone);
					// The waiting dialog is dismissed on both the success path and the exception
					// path, so it cannot stay on screen after a failed import.
					WaitingDialogControll.dismissWaitingDialog();
				} catch (Exception e) {
					WaitingDialogControll.dismissWaitingDialog();
					ToastUtility.showToast(getApplicationContext(), "导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。");
				}
			}
		}).start();
	}

	/**
	 * 删除通讯录的提示对话框
	 */
	private void showDeleteDialog() {
		SMAleartDialog.showSMAleartDialog(activity, "删除通讯录", "    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				// The left button is the confirm choice; the right one does nothing and only
				// closes the dialog.
				WaitingDialogControll.showWaitingDialog(activity);

				new Thread(new Runnable() {
					@Override
					public void run() {
						MailUtility.deleteMail(context);
						WaitingDialogControll.dismissWaitingDialog();
					}
				}).start();
			}
		});
	}

	/**
	 * 请求获取相对应的数据
	 */
	private void getHttpList() {
		// httpTask and map are inherited fields; each request replaces the previous ones.
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		map.put("page", page);
		map.put("cityId", cityGet);
		httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTPHONE, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				MallPhoneBean resultBean = JsonUtility.fromBean(result, "info", MallPhoneBean.class);
				if (resultBean != null) {
					// This gives the last zero-based page index, e.g. 45 items at 20 per page give
					// 44 / 20 = 2, so pages 0 to 2; 40 items give 39 / 20 = 1.
					pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
					// An empty page leaves the previous rows shown, even though page has already
					// moved on.
					if (resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
						listBean.clear();
						listBean.addAll(resultBean.getListItems());
						mailAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void callAll() {
			}
		});
	}

	private ArrayList<SysPhone> listBean;
	private ListMailAdapter mailAdapter;

	private int pageAll;
	private int page;
	private String cityGet;

	/**
	 * This is the extra key that FansAddActivity writes the city id under.
	 */
	public static String CITY_GET="cityGet";

	private PreferencesUtility pu;

	private static String FileName = "fans_list";
}
