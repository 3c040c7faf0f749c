/*
 * Maps the new network value to an AbstractCloudTask action: 0 pauses for no network, 1 restarts,
 * 2 to 4 pause for no wifi, and any other value does nothing.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;

class NetworkListener implements com.cmcm.cloud.receiver.NetworkListener {

    final AbstractCloudTask owner;

    NetworkListener(AbstractCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(int from, int to) {
        switch (to) {
            case 0:
                owner.setState(TaskState.pauseByNoNet);
                break;
            case 1:
                owner.restart();
                break;
            case 2:
            case 3:
            case 4:
                owner.setState(TaskState.pauseByNoWifi);
                break;
            default:
                break;
        }
    }
}
