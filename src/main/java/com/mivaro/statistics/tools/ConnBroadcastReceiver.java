/*
 * On each connectivity-change broadcast, re-reads the network class through the service into its
 * connectType field and its cache, where the system rows read it. The service registers this
 * receiver for each session.
 */
package com.mivaro.statistics.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnBroadcastReceiver extends BroadcastReceiver
{
  final StatisticsService service;

  public ConnBroadcastReceiver(StatisticsService monitor)
  {
    this.service = monitor;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String action = intent.getAction();
      if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        // This is empty when no network is connected.
        this.service.connectType = this.service.getConnectType();

        this.service.cache.putValue("connectType", this.service.connectType);
      }
    }
    catch (Exception localException)
    {
    }
  }
}
