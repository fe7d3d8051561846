/*
 * Takes an agent number and opens WebStaticActivity on the DATA_QRYAGENT address with the agent
 * number and the device client id added as query parameters. The page title is that endpoint's
 * description. An empty entry only shows a toast.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;

/**
 * 授权代理查询
 * @ClassName: AgentSearchActivity
 */
public class AgentSearchActivity extends BaseActivity {
	
	private EditText edInput;
	private Button btnSearch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_search);
		
		try {
			initView();
			initInstance();
			initListener();
		} catch (Exception e) {
			ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
		}
	}
	
	/**初始化视图控件*/
	private void initView(){
		edInput = (EditText)findViewById(R.id.edInput);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		setTitleText("授权代理查询");
	}
	
	/**初始化实例、对象*/
	private void initInstance(){
		
	}
	
	/**初始化监听器*/
	private void initListener(){
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAgent();
			}
		});
	}
	
	/**显示代理查询界面*/
	private void showAgent() {
		// Trimmed first, so input of only spaces counts as empty and is rejected.
		String agent = edInput.getText().toString().trim();
		if(isNullText(agent)) {
			ToastUtility.showToast(context, "请输入代理号");
		} else {
			Intent intent = new Intent();
			// Example: agent "A01" gives the endpoint method followed by "?agentNo=A01&clientId="
			// and the id from Utility.getUUID; the agent text is appended exactly as trimmed.
			String url = new StringBuffer(ServerUrlEnum.DATA_QRYAGENT.getMethod())
				.append("?agentNo=")
				.append(agent)
				.append("&clientId=")
				.append(Utility.getUUID(context)).toString();
			intent.putExtra(WebStaticActivity.TITLE_SHOW, ServerUrlEnum.DATA_QRYAGENT.getDescription());
			intent.putExtra(WebStaticActivity.WEB_URL, url);
			intent.setClass(context, WebStaticActivity.class);
			startActivity(intent);
		}
	}
}
