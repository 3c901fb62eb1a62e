/*
 * Forwards each list of updated beacon configs to BeaconManager.handleBeaconUpdate, together with
 * the manager this listener was created for.
 */
package com.alibaba.sdk.android.push.beacon;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

final class BeaconUpdateListener
  implements Beacon.OnUpdateListener
{
  final BeaconManager owner;

  BeaconUpdateListener(BeaconManager manager) {
    owner = manager;
  }
  
  @Override
  public final void onUpdate(List<Beacon.Config> configs)
  {
    BeaconManager.handleBeaconUpdate(owner, configs);
  }
}
