/*
 * Logs each error reported by the beacon service, with its error code and message, through
 * BeaconManager's shared logger.
 */
package com.alibaba.sdk.android.push.beacon;

import com.alibaba.sdk.android.beacon.Beacon;

final class BeaconErrListener
  implements Beacon.OnServiceErrListener
{
  final BeaconManager owner;

  BeaconErrListener(BeaconManager manager) {
    owner = manager;
  }
  
  @Override
  public final void onErr(Beacon.Error error)
  {
    BeaconManager.logger.e("beacon error. errorCode:" + error.errCode + ", errorMsg:" + error.errMsg);
  }
}
