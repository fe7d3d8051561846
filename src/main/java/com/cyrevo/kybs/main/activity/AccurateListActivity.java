/*
 * Shows one page of phone numbers fetched from the server for the province id and phone value
 * passed in the intent, and lets the user step through pages, copy the shown numbers into the
 * contacts, or run the contacts delete after confirming. onCreate wires the views, reads the
 * extras and issues the first request. Each response refills listBean in place, so the adapter
 * bound to it redraws. The page and pageAll counters are shared between the change button, which
 * picks the next page, and the request callback, which recomputes pageAll on every response.
 * Insert and delete run on background threads and close the waiting dialog when they finish.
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
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;
import com.cyrevo.kybs.view.SMAleartDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精准客户列表
 */
public class AccurateListActivity extends BaseActivity {
	
	/**
	 * Extra keys under which AccurateSourceActivity puts the province id and phone before starting
	 * this screen.
	 */
	public static String PROVINCE_GET = "provinceGet";
	public static String PHONE_GET = "phoneGEt";
	private ListView lvAccurate;
	
	private String provinceGet;
	private String phoneGet;
	
	//底部菜单
	private Button btnInsert;
	private Button btnDelete;
	private Button btnChange;
	
	//数据
	private int page;
	/**
	 * Last zero-based page index, taken from each response; it stays 0 until the first response
	 * arrives, so until then the change button keeps requesting page 0.
	 */
	private int pageAll;
	/**
	 * The adapter holds this same list instance, so it must be changed in place with clear and
	 * addAll; assigning a new list would leave the adapter showing the old rows.
	 */
	private ArrayList<SysPhone> listBean;
	private ListMailAdapter mailAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accurate_list);
		
		initView();
		initInstance();
		initListener();
	}
	
	/**初始化视图控件*/
	private void initView() {
		
		lvAccurate = (ListView)findViewById(R.id.lvAccurate);
		btnInsert = (Button)findViewById(R.id.btnInsert);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		// The extra title-bar button from getTitleOterButton acts as the change-page button and is
		// sized to an item_pic_big square with an icon.
		btnChange = getTitleOterButton("");
		//按钮显示布局
		int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
		ViewGroup.LayoutParams params = btnChange.getLayoutParams();
		params.height = size;
		params.width = size;
		btnChange.setBackgroundResource(R.mipmap.huanyizu);
		setTitleText("精准客户");
	}
	
	/**初始化实例、对象*/
	private void initInstance() {
		provinceGet = getIntent().getStringExtra(PROVINCE_GET);
		phoneGet = getIntent().getStringExtra(PHONE_GET);
		
		page = 0;
		
		listBean = new ArrayList<SysPhone>();
		mailAdapter = new ListMailAdapter(context, listBean);
		lvAccurate.setAdapter(mailAdapter);
		
		// Runs after initView because the adapter is bound to lvAccurate here before the first
		// request.
		getHttpList();
	}
	
	/**初始化监听器*/
	private void initListener() {
		btnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps around: with pageAll 2, clicks request pages 1, 2, then 0 again.
				if(page < pageAll) {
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
	
	/**将列表中的号码导入通讯录*/
	private void showInsertDialog() {
		// With nothing listed, a toast is shown and no thread or dialog is started.
		if(listBean.size() > 0) {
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
		            for( int i = 0 ; i < listInsert.size() ; i++){ 
		                MailUtility.PhoneBean bean = new MailUtility.PhoneBean();
		                bean.setPhone(listInsert.get(i).getPhone());
		                // The phone number is also used as the contact name.
		                bean.setName(listInsert.get(i).getPhone());
		                listPhone.add(bean);
		            } 
		            MailUtility.insertMailList(context, listPhone);
		            WaitingDialogControll.dismissWaitingDialog();
		            ToastUtility.showToast(context, "导入完成");  
		         } catch (Exception e) { 
		        	 WaitingDialogControll.dismissWaitingDialog();
		        	 ToastUtility.showToast(getApplicationContext(), "导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。"); 
		         } 
			}
		}).start();
	}
	
	/**删除通讯录数据*/
	private void showDeleteDialog() {
		// Only leftClick, the confirm button, does anything; rightClick just lets the dialog
		// close.
		SMAleartDialog.showSMAleartDialog(activity, "删除通讯录", "    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
			
			@Override
			public void rightClick() {	
			}
			
			@Override
			public void leftClick() {
				WaitingDialogControll.showWaitingDialog(activity);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MailUtility.deleteMail(context);	
						WaitingDialogControll.dismissWaitingDialog();
						ToastUtility.showToast(context, "删除完成");
					}
				}).start();
			}
		});
	}
	
	/**获取列表数据*/
	private void getHttpList() {
		// map and httpTask come from BaseActivity and are replaced on every request.
		map = new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		map.put("proviceId", provinceGet);
		map.put("phone", phoneGet);
		map.put("page", page);
		httpTask = new HttpTask(context);
		httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTACCURATEPHONE, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				MallPhoneBean resultBean = JsonUtility.fromBean(result, "info", MallPhoneBean.class);
				if(resultBean != null) {
					// Example: totalCount 25 with pageSize 10 gives 24/10 = 2, so pages 0 to 2;
					// totalCount 20 gives 1; totalCount 0 gives -1/10 = 0 by integer truncation.
					pageAll = (resultBean.getTotalCount()-1)/resultBean.getPageSize();
					// An empty page leaves the previous rows on screen rather than clearing them.
					if(resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
						listBean.clear();
						listBean.addAll(resultBean.getListItems());
						mailAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}
