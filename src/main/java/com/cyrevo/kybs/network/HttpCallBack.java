/*
 * Callback base for HttpTask requests: only callSuccess must be overridden, and every other hook
 * is an empty default.
 */
package com.cyrevo.kybs.network;

/**
 * 处理http请求返回结果的基类。
 */
public abstract class HttpCallBack {

    public void callStart() {
    }

    public void callDuring() {
    }

    public abstract void callSuccess(String result);

    public void callFiled(String result) {
    }

    public void callNoInternet() {
    }

    public void callUnKnown() {
    }

    public void callAll() {
    }
}
