/*
 * Checked exception that HttpTask catches around its POST calls; its constructor prints the
 * wrapped exception's stack trace.
 */
package com.cyrevo.kybs.network;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Exception e) {
        e.printStackTrace();
    }
}
