/*
 * Shared HTTP settings: connect and read timeouts, a longer read timeout for files, and the
 * charset HttpTask passes to its POST calls.
 */
package com.cyrevo.kybs.network;

public class SanmiConfig {
    public static int TIMEOUT_CONNECT_HTTP = 10000;
    public static int TIMEOUT_READ_HTTP = 10000;

    public static int TIMEOUT_READ_FILE = 1000000;
    public static String ENCODING = "UTF-8";

}
