/*
 * Process-wide static state read by the network and login code: the API and image base addresses,
 * the signed-in user's id, password, role and phone, the last known address and coordinates, and a
 * page size of 10 kept as a String for query use.
 */
package net.nordazo.tourism.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import net.nordazo.tourism.activity.LoginActivity;

/**
 * 全局设置与登录信息
 */
public class Common {

    /** 接口地址，默认指向本机的服务 */
    public static String apiUri = "http://127.0.0.1:8080";
    /** 图片地址前缀 */
    public static String imgUri = "http://127.0.0.1:8080/";

    public static String u_id = "";
    public static String pwd = "";
    public static String role_id = "";
    public static String phone = "";

    public static String address = "";
    public static double lat;
    public static double lng;

    public static String pagesize = "10";

    /**
     * 未登录时打开登录页
     *
     * @return true 未登录
     */
    public static boolean goLogin(Context context) {
        // A null or empty u_id counts as signed out; the login screen opens, and true tells the
        // caller to stop.
        if (TextUtils.isEmpty(u_id)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    /** 请求头 Authorization */
    public static String base() {
        // Joins u_id and pwd with a colon and Base64-encodes the result on one line (NO_WRAP),
        // giving an HTTP Basic credential.
        return "Basic " + Base64.encodeToString((u_id + ":" + pwd).getBytes(), Base64.NO_WRAP);
    }
}
