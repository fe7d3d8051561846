/*
 * Home screen. On creation it logs the device in by its UUID, and only once that request succeeds
 * does it store the returned user and token in the application object, start the update service
 * and request the home index. The index response feeds two views: its ad list drives a rotating
 * banner in the top area, and its category list is appended to the list shared with the grid
 * adapter. Tapping a grid cell maps the category keyword to a MainClassEnum and opens the matching
 * screen with the SysCategory attached under INTENT_DATA; every case except ATRIFACT_SOURCE first
 * requires SignUtility.isSign() to be true. A back press arms a three-second window, and a second
 * press inside it finishes every tracked activity and ends the process.
 */
package com.cyrevo.kybs.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.allservce.UpVerssionService;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.MainSourceBean;
import com.cyrevo.kybs.bean.MallAd;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.bean.SysUser;
import com.cyrevo.kybs.enumall.MainClassEnum;
import com.cyrevo.kybs.main.adapter.MainSourceAdapter;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.AdvertUtil;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.SanmiActivityManager;
import com.cyrevo.kybs.utility.SignUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.utility.Utility;
import com.cyrevo.kybs.utility.WindowSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有条目主页面
 */
public class MainSourceActivity extends BaseActivity {

    /**
     * Extra key under which a tapped SysCategory is handed to the next screen; PublicListActivity
     * reads it back with getSerializableExtra under the same key.
     */
    public static String INTENT_DATA = "intentData";

    private RelativeLayout relAll;
    private ViewPager vpAd;
    private LinearLayout linPoint;
    private GridView gvClass;

    /**
     * Backing list given to mainSourceAdapter in initInstance. initClass appends to this same
     * instance, so the adapter shows new items after notifyDataSetChanged.
     */
    private ArrayList<SysCategory> listBean;
    private MainSourceAdapter mainSourceAdapter;

    // 连续按两次返回键就退出
    private volatile Boolean isExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_source);
        // The three steps run in this order because initInstance and initListener both use
        // gvClass, which is found in initView. Any exception from them is caught and shown as a
        // toast instead of crashing, and whatever was set up before the failure stays in place.
        try {
            initView();
            initInstance();
            initListener();
        } catch (Exception e) {
            ToastUtility.showToast(context,"请检查相应权限是否开启或者手机内存空间是否足够");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        vpAd = (ViewPager) findViewById(R.id.vpAd);
        linPoint = (LinearLayout) findViewById(R.id.linPoint);
        gvClass = (GridView) findViewById(R.id.gvClass);
        relAll = (RelativeLayout) findViewById(R.id.relAll);

        ViewGroup.LayoutParams params = relAll.getLayoutParams();
        // Multiplying before dividing keeps the integer truncation to a single step; for example,
        // a 1920 px window gives 1920 * 3 / 10 = 576. The existing params object is changed in
        // place before the first layout pass.
        params.height = WindowSizeUtil.getHeight(context) * 3 / 10;
        setTitleText("客源帮手");
        hideBack();
    }

    /**
     * 初始化数据
     */
    private void initInstance() {
        // Starting at false makes the first back press take the arming branch of exitDoubleClick.
        isExit = false;

        listBean = new ArrayList<>();
        mainSourceAdapter = new MainSourceAdapter(context, listBean);
        gvClass.setAdapter(mainSourceAdapter);

        // The grid stays empty until the login request and then the home-index request have both
        // succeeded.
        getHttpLogin();
    }

    /**
     * 监听事件
     */
    private void initListener() {

        gvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysCategory sysCategory = (SysCategory) parent.getItemAtPosition(position);
                // The keyword from the server alone picks the target screen; an enum value without
                // a case below does nothing when tapped.
                MainClassEnum mainClassEnum = MainClassEnum.getMainClass(sysCategory.getKeyword());
                Intent intent = new Intent();
                switch (mainClassEnum) {
                    case FANS_ADD:
                        // Each guarded case shows the same activation toast and opens nothing when
                        // the user is not activated.
                        if (SignUtility.isSign()) {
                            intent.setClass(context, FansAddActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case BOTH_LIST:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, BothListActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case GROUP_LIST:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, GroupListActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case FANS_AUTO:
                        if (SignUtility.isSign()) {
                            // FANS_AUTO, OPEN_MANY, ONE_KEY, DELETE_ZOMBIE, GRAB_RED, PIC_MADE,
                            // ADD_PIC, WIFI_LOG and WX_OPEN all open WebSourceActivity and differ
                            // here only in the SysCategory extra they pass.
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case OPEN_MANY:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case ACCURATE_LIST:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, AccurateSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case ONE_KEY:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case DELETE_ZOMBIE:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case TOURISTS_INFO:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, TouristsTradeActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case GRAB_RED:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case PUBLIC_LIST:
                        if (SignUtility.isSign()) {
                            // PublicListActivity takes its title from this extra, so the extra
                            // must be present.
                            intent.setClass(context, PublicListActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case ATRIFACT_SOURCE:
                        // The only category that opens without the SignUtility.isSign() check.
                        intent.setClass(context, AtrifactSourceActivity.class);
                        intent.putExtra(INTENT_DATA, sysCategory);
                        startActivity(intent);
                        break;
                    case PIC_MADE:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case ADD_PIC:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case WIFI_LOG:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                    case WX_OPEN:
                        if (SignUtility.isSign()) {
                            intent.setClass(context, WebSourceActivity.class);
                            intent.putExtra(INTENT_DATA, sysCategory);
                            startActivity(intent);
                        } else {
                            ToastUtility.showToast(context, "请激活后使用该功能");
                        }
                        break;
                }
            }
        });

    }

    /**
     * 广告条
     */
    private void initAdv(final ArrayList<MallAd> listAd) {
        // The URLs are kept in listAd order, so a banner position indexes both listPath and
        // listAd.
        ArrayList<String> listPath = new ArrayList<>();
        for (int i = 0; i < listAd.size(); i++) {
            listPath.add(listAd.get(i).getImgurl());
        }

        // AdvertUtil receives the pager, the dot container, the image URLs and 3000; rotation
        // begins only when start() is called below.
        AdvertUtil advertisUtil = new AdvertUtil(activity, vpAd, linPoint, listPath, 3000, new AdvertUtil.AdvertisCallBack() {
            @Override
            public void AdvertisClick(int position, Bitmap bit) {
                Intent intent = new Intent();
                // The ad's linkId becomes the page address and its name becomes the title of the
                // web screen.
                intent.putExtra(WebStaticActivity.WEB_URL, listAd.get(position).getLinkId());
                intent.putExtra(WebStaticActivity.TITLE_SHOW, listAd.get(position).getName());
                intent.setClass(context, WebStaticActivity.class);
                startActivity(intent);
            }

            @Override
            public void AdvertisChage(int position) {

            }
        });
        advertisUtil.start();

    }

    /**
     * 分类条目
     */
    private void initClass(ArrayList<SysCategory> listCate) {
        // Appends rather than replaces, so a second home-index response would add its categories
        // after the existing ones.
        listBean.addAll(listCate);
        mainSourceAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, and it goes to exitDoubleClick; every key returns false
        // without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDoubleClick();
        }
        return false;
    }

    /**
     * 退出按两次
     */
    private void exitDoubleClick() {
        // A first press, or the first press after the window has expired, only arms the exit.
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtility.showToast(context, "再按一次退出程序");
            // TimerTask runs on the Timer's own thread, not the UI thread. Each first press
            // creates a new Timer, whose thread ends after its one task.
            final Timer exitTime = new Timer();
            exitTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs 3000 ms after the first press; clearing the flag makes the next press
                    // start over instead of exiting.
                    isExit = false;
                    exitTime.cancel();
                }
            }, 3000);
        } else {
            // A second press within the window finishes every activity the manager holds and
            // empties its list, then System.exit(0) ends the process.
            SanmiActivityManager.finishAll();
            SanmiActivityManager.mActivities.clear();
            System.exit(0);
        }
    }

    /**
     * 获取登陆
     */
    private void getHttpLogin() {
        // The device UUID is the login id. A null or empty value skips login entirely and shows
        // the permission toast, so nothing on this screen loads.
        String uuid = Utility.getUUID(context);
        if (uuid != null && uuid.length() > 0) {
            httpTask = new HttpTask(context);
            map = new HashMap<>();
            map.put("clientId", uuid);
            httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, true, new HttpCallBack() {

                @Override
                public void callSuccess(String result) {
                    // The user comes from the "info" object and the token from the top-level
                    // "token" field. Both are stored in the JFZSApplication singleton before the
                    // update service starts and before the home index is requested.
                    SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
                    JFZSApplication.getInstance().setSysUser(sysUser);

                    String token = JsonUtility.fromString(result, "token");
                    JFZSApplication.getInstance().setToken(token);

                    Intent intent = new Intent(activity, UpVerssionService.class);
                    startService(intent);

                    // Chained here so that the home index is requested only after a successful
                    // login.
                    getHttpHomeIndex();
                }
            });
        } else {
            ToastUtility.showToast(context, "请检查相应手机获取设备号权限，请开启后重启软件！");
        }
    }

    /**
     * 获取主页
     */
    private void getHttpHomeIndex() {
        httpTask = new HttpTask(context);
        // Unlike the login call, this request sends no parameter map.
        httpTask.excutePosetRequest(ServerUrlEnum.HOME_INDEX, true, new HttpCallBack() {

            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                MainSourceBean mainSourceBean = JsonUtility.fromBean(result, "info", MainSourceBean.class);
                // A null bean, for example when "info" is absent, leaves both the banner and the
                // grid empty.
                if (mainSourceBean != null) {
                    initAdv(mainSourceBean.getListAd());
                    initClass(mainSourceBean.getListCate());
                }
            }
        });
    }

}
