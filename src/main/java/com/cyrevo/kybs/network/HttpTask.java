/*
 * Sends a POST to a ServerUrlEnum endpoint on a background AsyncTask and routes the JSON reply to
 * an HttpCallBack according to its "status" field. The two shorter overloads pass null for the
 * parameter map and the file map. Values are first copied into string maps. With no network the
 * call stops after callAll and callNoInternet. Otherwise callStart runs, the optional waiting
 * dialog opens, a plain or multipart send runs depending on whether files were given, and
 * onPostExecute dismisses the dialog and calls callUnKnown, callFiled or callSuccess.
 */
package com.cyrevo.kybs.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.ToastUtility;

import java.util.HashMap;
import java.util.Map;

public class HttpTask {
    /**
     * Used for the network check, the toasts and the waiting dialog; WaitingDialogControll casts
     * it to BaseActivity, so it must be a BaseActivity whenever showWaitingDialog is true.
     */
    private final Context context;

    public HttpTask(final Context context) {
        this.context = context;
    }

    public void excutePosetRequest(final ServerUrlEnum urlEnum, boolean showWaitingDialog, final HttpCallBack handler) {
        excutePosetRequest(urlEnum, null, showWaitingDialog, handler);
    }

    public void excutePosetRequest(final ServerUrlEnum urlEnum, HashMap<String, Object> map,
            boolean showWaitingDialog, final HttpCallBack handler) {
        excutePosetRequest(urlEnum, map, null, showWaitingDialog, handler);
    }

    /**
     * 执行HttpRequest请求。
     */
    public void excutePosetRequest(final ServerUrlEnum urlEnum, HashMap<String, Object> map,
            HashMap<String, Object> filemap, final boolean showWaitingDialog, final HttpCallBack handler) {

        final HashMap<String, String> postParams = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                // String.valueOf turns each value into text, so a null value becomes "null" and an
                // Integer 2 becomes "2".
                String value = String.valueOf(entry.getValue());
                postParams.put(key, value);
            }
        }

        final HashMap<String, String> postFiles = new HashMap<String, String>();
        if (filemap != null) {
            for (Map.Entry<String, Object> entry : filemap.entrySet()) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                postFiles.put(key, value);
            }
        }
        // callAll runs first on every call, before the network check, even when no request is then
        // sent.
        handler.callAll();
        if (!NetAvailable.isInternetAvailable(context)) {
            handler.callNoInternet();
            ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
            return;
        } else {
            handler.callStart();
        }

        if (showWaitingDialog)
            WaitingDialogControll.showWaitingDialog(context);

        // The background task reads the copied maps, not the caller's, so NetTask can clear its
        // shared map for the next call without changing a request that is in flight.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // callDuring runs on the background thread, not the UI thread, so overrides must
                // not touch views.
                handler.callDuring(); // 运行中

                String s = null;
                try {
                    if (postFiles.size() <= 0) { // 不添加文件
                        s = HttpUtil.sendPOSTForString(urlEnum.getMethod(), postParams, SanmiConfig.ENCODING);
                    } else { // 添加文件
                        s = HttpUtil.sendPOSTWithFilesForString(urlEnum.getMethod(), postFiles, postParams,
                                SanmiConfig.ENCODING);
                    }
                } catch (HttpException e) {
                }
                // On HttpException s stays null and is still passed to onPostExecute.
                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e(urlEnum.getDescription(), urlEnum.getMethod());
                // The dialog is dismissed before the result is examined, whatever the outcome.
                if (showWaitingDialog)
                    WaitingDialogControll.dismissWaitingDialog();

                String status = JsonUtility.fromString(result, "status");
                // Any status other than "0" or "1" takes the HTTP_UNKNOWN branch and shows a
                // generic network-error toast.
                HttpResultEnum resultEnum = HttpResultEnum.getHttpResultEnum(status);

                switch (resultEnum) {
                // 未知的返回结果
                case HTTP_UNKNOWN:
                    ToastUtility.showToast(context, "网络异常");
                    handler.callUnKnown();
                    break;

                case HTTP_FALSE:
                    // 服务端返回了错误的数据
                    String msg = JsonUtility.fromString(result, "msg");
                    ToastUtility.showToast(context, msg);
                    handler.callFiled(result);
                    break;

                case HTTP_TRUE:
                    // 服务端返回了正确的结果。
                    handler.callSuccess(result);
                    break;
                }
            }
        }.execute();
    }
}
