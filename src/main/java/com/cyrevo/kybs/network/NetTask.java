/*
 * Static entry points for specific server calls, all sharing one HttpTask and one parameter map.
 * setStart must run before any call, because it creates both. Each call clears the shared map,
 * fills in that endpoint's fields and posts it. HttpTask copies the map before its background
 * work, so clearing it for the next call leaves a pending request unchanged.
 */
package com.cyrevo.kybs.network;

import android.content.Context;

import java.util.HashMap;

public class NetTask {
    // 网络请求引擎
    public static HttpTask httpTask;
    // 请求参数
    public static HashMap<String, Object> map;

    public static HashMap<String, String> fileMap;
    /**
     * The context is held in a static field and passed to the HttpTask for its toasts and dialogs.
     */
    public static Context taskContext;
    
    

    public static void setStart(Context context) {
        taskContext = context;
        httpTask = new HttpTask(taskContext);
        map = new HashMap<String, Object>();
        fileMap = new HashMap<String, String>();
    }
    
    
    /**登陆初始*/
    public static void clientLogin(String userName,HttpCallBack callBack){
        map.clear();
        map.put("clientId", userName);
        // Sent without the waiting dialog, whereas the customer-list call below shows one.
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, false, callBack);
    }
    
    /** 获取app版本信息 */
    public static void versionGetappversion(String versionName,int deviceType,String type,HttpCallBack callBack) {
        map.clear();
        map.put("curVersion", versionName);
        // deviceType is boxed to an Integer and sent as its decimal text.
        map.put("deviceType", deviceType);
        map.put("type", type);
        httpTask.excutePosetRequest(ServerUrlEnum.VERSION_GETAPPVERSION, map, false, callBack);
    }
    
    /** 精准客户列表 */
    public static void dataListaccuratephone(String uuid,String provinceName,String phoneNumber,int page,HttpCallBack callBack) {
        map.clear();
        map.put("clientId", uuid);
        // The key, spelled proviceId, carries the province name.
        map.put("proviceId", provinceName);
        map.put("phone", phoneNumber);
        map.put("page", page);
        httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTACCURATEPHONE, map, true, callBack);
    }
    
}
