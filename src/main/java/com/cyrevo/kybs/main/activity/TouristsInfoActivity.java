/*
 * Pages through a server list of contacts for one category and can copy the shown page into the
 * phone's contacts or clear them. The category id comes from the intent. The page last viewed for
 * that category is read from a preferences file at start and written back in onDestroy, so the
 * screen reopens where it was left. getHttpList posts the client id, page and category, recomputes
 * pageAll from the reply and swaps the list contents in place, so the adapter, which holds the
 * same list, redraws. The change button advances the page and wraps to 0 after pageAll, while the
 * insert and delete buttons run the contact work on background threads behind a waiting dialog.
 */
package com.cyrevo.kybs.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.bean.SysIndustry;
import com.cyrevo.kybs.bean.TourisBean;
import com.cyrevo.kybs.main.adapter.TouristsAdapter;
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

public class TouristsInfoActivity extends BaseActivity {

    /**
     * 参数键
     */
    public static String CATEGORY_GET = "categoryGet";

    private ListView lvTourists;
    private TouristsAdapter touristsAdapter;
    /**
     * Shared with the adapter; it is cleared and refilled rather than replaced, so the adapter
     * keeps seeing the same list.
     */
    private ArrayList<SysIndustry> listBean;
    private Button btnInsert, btnDelete, btnChange;

    /**
     * 记录类
     */
    private static String FileName = "tourists_list";
    private PreferencesUtility pu;

    //页数
    private int page;
    //总页数
    private int pageAll;
    //参数字符串
    private String categoryGet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourists_info);
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context, "请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    private void initView() {
        lvTourists = (ListView) findViewById(R.id.lvTourists);
        btnInsert = (Button) findViewById(R.id.btnInsert);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // The title bar's extra button is reused as the page-change button, sized to the
        // item_pic_big dimension and given an icon instead of text.
        btnChange = getTitleOterButton("");
        //改变大小
        int size = Utility.getPixelSize(context, R.dimen.item_pic_big);
        ViewGroup.LayoutParams params = btnChange.getLayoutParams();
        params.height = size;
        params.width = size;
        btnChange.setBackgroundResource(R.mipmap.huanyizu);
        setTitleText("客源信息");
    }

    private void initInstance() {
        pu = new PreferencesUtility(context, FileName);
        categoryGet = getIntent().getStringExtra(CATEGORY_GET);
        //页数
        page = pu.getPreferencesAsInt(categoryGet);
        //初始化集合和适配器
        listBean = new ArrayList<SysIndustry>();
        touristsAdapter = new TouristsAdapter(context, listBean);
        lvTourists.setAdapter(touristsAdapter);
        //网络请求
        getHttpList();
    }

    private void initListener() {
        btnChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps around: with pageAll 2, presses move page 0→1→2→0. Before any reply
                // pageAll is 0, so a press sends page 0.
                if (page < pageAll) {
                    page = page + 1;
                } else {
                    page = 0;
                }
                // Only the page number changes here; the list content changes when the reply
                // arrives.
                getHttpList();
            }
        });

        //插入通讯录
        btnInsert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInsertDialog();
            }
        });

        //删除通讯录
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * 退出本页面保存数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved under the category id, so each category keeps its own position across visits.
        pu.setPreferencesField(categoryGet, page);
    }

    /**
     * 插入通讯录
     */
    private void showInsertDialog() {
        // The waiting dialog is shown only when there is data; an empty list shows a toast and
        // returns before any thread starts.
        if (listBean.size() > 0) {
            WaitingDialogControll.showWaitingDialog(activity);
        } else {
            ToastUtility.showToast(context, "没有可插入的数据");
            return;
        }

        // The thread reads a copy, so a page that arrives meanwhile does not change it.
        final ArrayList<SysIndustry> listInsert = new ArrayList<SysIndustry>(listBean);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ArrayList<MailUtility.PhoneBean> listPhone = new ArrayList<MailUtility.PhoneBean>();
                    // Each server row becomes one contact, with its phone and getComputerName as
                    // the display name.
                    for (int i = 0; i < listInsert.size(); i++) {
                        MailUtility.PhoneBean phoneBean = new MailUtility.PhoneBean();
                        phoneBean.setPhone(listInsert.get(i).getPhone());
                        phoneBean.setName(listInsert.get(i).getComputerName());
                        listPhone.add(phoneBean);
                    }
                    MailUtility.insertMailList(context, listPhone);
                    // The dialog is dismissed on both the success path and the exception path, so
                    // a failed import still closes it.
                    WaitingDialogControll.dismissWaitingDialog();
                    ToastUtility.showToast(context, "导入完成");
                } catch (Exception e) {
                    WaitingDialogControll.dismissWaitingDialog();
                    ToastUtility.showToast(getApplicationContext(), "导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。");
                }
            }
        }).start();
    }


    /**
     * 删除通讯录提示
     */
    private void showDeleteDialog() {
        // Only leftClick does any work; rightClick is empty, so that choice starts nothing.
        SMAleartDialog.showSMAleartDialog(activity, "删除通讯录",
                "    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消",
                new SMAleartDialog.SMAleartDialogClick() {

                    @Override
                    public void rightClick() {

                    }

                    @Override
                    public void leftClick() {
                        WaitingDialogControll.showWaitingDialog(activity);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Runs off the main thread behind the waiting dialog, which is
                                // dismissed once deleteMail returns.
                                MailUtility.deleteMail(context);
                                WaitingDialogControll.dismissWaitingDialog();
                                ToastUtility.showToast(context, "删除完成");
                            }
                        }).start();
                    }
                });
    }

    /**
     * 网络请求,获取客源信息列表详情
     */
    private void getHttpList() {
        httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", Utility.getUUID(context));
        map.put("page", page);
        map.put("categoryId", categoryGet);
        httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTINDUSTRY, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                TourisBean resultBean = JsonUtility.fromBean(result, "info", TourisBean.class);
                if (resultBean != null) {
                    //总页数
                    pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
                    // An empty or missing item list leaves the previous page on screen, even
                    // though pageAll has already been updated.
                    if (resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
                        listBean.clear();
                        listBean.addAll(resultBean.getListItems());
                        touristsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callAll() {
            }
        });
    }
}
