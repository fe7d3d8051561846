/*
 * Shows a bottom-anchored picker with three cascading wheels (province, city, district) whose
 * items come from a server call keyed by a parent id, and hands the picked beans to an AreaSelect
 * callback on confirm. The constructor asks for the top level with parent id "0". Each response
 * fills its wheel and at once requests the next level for the current item, so province, city and
 * district load as a chain. Scrolling the province wheel reuses cities cached in mapProvince or
 * fetches them, while scrolling the city wheel always refetches districts. Each bean list and its
 * name list share indices with the matching wheel's current item.
 */
package com.cyrevo.kybs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.bean.SysCascadeDistrict;
import com.cyrevo.kybs.enumall.LocationGetEnum;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.ToastUtility;
import com.cyrevo.kybs.view.wheel.ArrayWheelAdapter;
import com.cyrevo.kybs.view.wheel.OnWheelChangedListener;
import com.cyrevo.kybs.view.wheel.OnWheelScrollListener;
import com.cyrevo.kybs.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AreaDialog extends Dialog {
    private Context context;
    //省份WheelView
    private WheelView wvProvince;
    //市WheelView
    private WheelView wvCity;
    //县WheelView
    private WheelView wvSquire;
    private Button btnSure;
    private Button btnCancel;
    /**
     * Only hides the city wheel; cities are still loaded, and its current item still picks which
     * city's districts are fetched.
     */
    private boolean showCity;
    private AreaSelect areaSelect;
    private LinearLayout linAll;

    //保存省信息的List
    private ArrayList<SysCascadeDistrict> listProvince;
    //保存市信息的List
    private ArrayList<SysCascadeDistrict> listCity;
    //保存县信息的List
    private ArrayList<SysCascadeDistrict> listSquire;
    //保存省名字信息的List
    private ArrayList<String> stringProvince;
    //保存市名字信息的List
    private ArrayList<String> stringCity;
    //保存县名字信息的List
    private ArrayList<String> stringSquire;
    //保存区县信息的Map,key为市id
    private HashMap<String, ArrayList<SysCascadeDistrict>> mapCity;
    //保存市信息的Map,key为省id
    private HashMap<String, ArrayList<SysCascadeDistrict>> mapProvince;

    /**
     * Rebuilt from the matching name list each time a level loads, never updated in place.
     */
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter squireAdapter;

    /**
     * Receives the province and city beans, plus the district bean or null when the district list
     * is empty.
     */
    public interface AreaSelect {
        public void ChoiceArea(SysCascadeDistrict province, SysCascadeDistrict city, SysCascadeDistrict squire);
    }

    public AreaDialog(Context context, final AreaSelect areaSelect, boolean showCity) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_area);
        this.context = context;
        this.areaSelect = areaSelect;
        this.showCity = showCity;
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.getWindow().setGravity(Gravity.BOTTOM); //显示在底部，宽度撑满整个屏幕


        linAll = (LinearLayout) findViewById(R.id.linAll);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure = (Button) findViewById(R.id.btnSure);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        if (!showCity) {
            wvCity.setVisibility(View.GONE);
        }
        wvSquire = (WheelView) findViewById(R.id.wvSquire);

        //设置dialog宽度为屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = linAll.getLayoutParams();
        params.width = width;
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pPosition = wvProvince.getCurrentItem();
                int cPosition = wvCity.getCurrentItem();
                int sPosition = wvSquire.getCurrentItem();
                SysCascadeDistrict squireBean = null;
                // stringSquire and listSquire are filled together, so checking the name list also
                // guards listSquire.get and leaves squireBean null when a city has no districts.
                if (stringSquire.size() > 0) {
                    squireBean = listSquire.get(sPosition);
                }
                // When listCity is empty or shorter than the wheel position, get throws and the
                // toast asks for a city while the dialog stays open; an exception from the
                // callback ends up in the same toast.
                try {
                    areaSelect.ChoiceArea(listProvince.get(pPosition), listCity.get(cPosition), squireBean);
                    dismiss();
                } catch (Exception e) {
                    ToastUtility.showToast(context, "请选择市");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //初始化各个ArrayList和Map
        listProvince = new ArrayList<>();
        listCity = new ArrayList<>();
        listSquire = new ArrayList<>();
        stringProvince = new ArrayList<>();
        stringCity = new ArrayList<>();
        stringSquire = new ArrayList<>();
        mapCity = new HashMap<>();
        mapProvince = new HashMap<>();
        //设置wv显示项目
        wvCity.setVisibleItems(7);
        wvSquire.setVisibleItems(7);

        //获取省信息
        getNetWorkListsubDistrict("0", LocationGetEnum.PROVINCE);
        //初始化滚动事件
        initAllScroll();
    }

    /**
     * Each scroll that finishes reloads the level below: province stops go to initProvinceData,
     * city stops go to initCityData.
     */
    private void initAllScroll() {
        //设置wvProvince的滚动事件监听
        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int position = wvCity.getCurrentItem();
                try {
                    listCity.get(position);
                } catch (Exception e) {
                }
                initProvinceData();
            }
        });
        //设置wvCity的滚动事件监听
        wvCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                initCityData();
            }
        });

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * Every province id is a key in mapProvince. A null value means its cities have not been
     * fetched yet, so a request is sent. Otherwise the cached list is reused with no network call.
     * The hidden city wheel of showCity false follows the province too, so the districts match it.
     */
    private void initProvinceData() {
        // listProvince was filled in the same order as stringProvince, so the wheel position
        // indexes the right bean.
        int position = wvProvince.getCurrentItem();
        SysCascadeDistrict bean = listProvince.get(position);
        //获取市信息
        for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {
            // Linear scan for the province id; an id absent from the map leaves the city and
            // district wheels unchanged.
            if (bean.getId().equals(mapNow.getKey())) {
                if (mapNow.getValue() == null) {
                    getNetWorkListsubDistrict(bean.getId(), LocationGetEnum.CITY);
                } else {
                    listCity.clear();
                    listCity.addAll(mapNow.getValue());
                    stringCity.clear();
                    for (int i = 0; i < listCity.size(); i++) {
                        stringCity.add(listCity.get(i).getName());
                    }
                    // toArray copies the names, so the adapter shows a snapshot taken here.
                    cityAdapter = new ArrayWheelAdapter(context, stringCity.toArray());
                    wvCity.setViewAdapter(cityAdapter);
                    // Once the cached cities are on the wheel, the districts of the current city
                    // are fetched.
                    initCityData();
                }
                return;
            }
        }
    }

    private void initCityData() {
        // Loads the districts of the city now on the city wheel.
        if (wvCity.getCurrentItem() < listCity.size()) {
            getNetWorkListsubDistrict(listCity.get(wvCity.getCurrentItem()).getId(), LocationGetEnum.DISTRICT);
        }
    }

    /**
     * Posts parentId to the sub-district endpoint; on success the result is routed by id "0"
     * first, then by the enum, to fill a wheel and cache the list.
     */
    private void getNetWorkListsubDistrict(final String id, final LocationGetEnum locationGetEnum) {
        HttpTask httpTask = new HttpTask(context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("parentId", id);
        httpTask.excutePosetRequest(ServerUrlEnum.DISTRICT_LISTSUBDISTRICT, map, false, new HttpCallBack() {
            @Override
            public void callSuccess(String result) {
                // Reads the "info" array of the response into beans.
                ArrayList<SysCascadeDistrict> listBean = JsonUtility.fromList(result, "info", SysCascadeDistrict.class);
                if (id.equals("0")) {
                    for (int i = 0; i < listBean.size(); i++) {
                        // The null value marks a province whose cities are not fetched yet;
                        // initProvinceData relies on this to decide between a request and the
                        // cache.
                        mapProvince.put(listBean.get(i).getId(), null);
                        stringProvince.add(listBean.get(i).getName());
                    }
                    provinceAdapter = new ArrayWheelAdapter(context, stringProvince.toArray());
                    wvProvince.setViewAdapter(provinceAdapter);
                    listProvince.addAll(listBean);
                    //通过当前省份获取市信息
                    getNetWorkListsubDistrict(listBean.get(wvProvince.getCurrentItem()).getId(), LocationGetEnum.CITY);
                } else if (locationGetEnum == LocationGetEnum.CITY) {
                    listCity.clear();
                    listCity.addAll(listBean);
                    stringCity.clear();
                    for (int i = 0; i < listCity.size(); i++) {
                        stringCity.add(listCity.get(i).getName());
                        // listCity and listBean hold the same beans, so indexing listBean here
                        // matches listCity.
                        mapCity.put(listBean.get(i).getId(), null);
                    }
                    cityAdapter = new ArrayWheelAdapter(context, stringCity.toArray());
                    wvCity.setViewAdapter(cityAdapter);
                    // Stores the list under its province only while that entry is still null, so
                    // the first fetched list is the one kept.
                    for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapProvince.entrySet()) {
                        if (id.equals(mapNow.getKey()) && mapNow.getValue() == null) {
                            mapNow.setValue(listBean);
                        }
                    }
                    //通过当前市获取区街道
                    try {
                        getNetWorkListsubDistrict(listBean.get(wvCity.getCurrentItem()).getId(), LocationGetEnum.DISTRICT);
                    } catch (Exception e) {

                    }
                } else if (locationGetEnum == LocationGetEnum.DISTRICT) {
                    // Districts are refreshed from each response; initCityData never reads
                    // mapCity, so every city change costs a request.
                    listSquire.clear();
                    listSquire.addAll(listBean);
                    stringSquire.clear();
                    for (int i = 0; i < listSquire.size(); i++) {
                        stringSquire.add(listSquire.get(i).getName());
                    }

                    squireAdapter = new ArrayWheelAdapter(context, stringSquire.toArray());
                    wvSquire.setViewAdapter(squireAdapter);
                    // Fills the mapCity entry that the city branch created with a null value,
                    // again only once.
                    for (Map.Entry<String, ArrayList<SysCascadeDistrict>> mapNow : mapCity.entrySet()) {
                        if (id.equals(mapNow.getKey()) && mapNow.getValue() == null) {
                            mapNow.setValue(listBean);
                        }
                    }
                }
            }

            @Override
            public void callAll() {
            }
        });
    }
}
