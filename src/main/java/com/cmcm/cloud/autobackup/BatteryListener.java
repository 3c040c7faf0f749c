/*
 * Forwards battery changes to an AbstractCloudTask: rising from 20 or below to above 20 restarts
 * it, a level from 1 to 20 pauses it for low battery, and charging changes are ignored.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;

class BatteryListener implements com.cmcm.cloud.receiver.BatteryListener {

    final AbstractCloudTask owner;

    BatteryListener(AbstractCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBatteryLevelChanged(int last, int now) {
        if (last <= 20 &&
                now > 20) {
            owner.restart();
        } else if (now > 0 && now <= 20) {
            owner.setState(TaskState.pauseByBatteryLow);
        }
    }

    @Override
    public void onChargingChanged(boolean charging) {
    }
}
