/*
 * Posts true under the EventBus tag "network_connected" when a connectivity broadcast arrives and
 * the mobile or Wi-Fi network reports connected. When both are down or absent it posts nothing, so
 * subscribers hear only about connections.
 */
package com.dorronor.shbstaff.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.simple.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  //获取系统的连接服务
        // getNetworkInfo returns null for a network type the device lacks, hence the null checks
        // below.
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //获取移动和wifi的连接状态
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        //网络已连接的状态
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            EventBus.getDefault().post(true,"network_connected");
        }
    }
}
