package com.cmcm.cloud.config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class RemoteConfigFetchCallback implements OnCompleteListener<Void> {
    final CloudConfigUpdater owner;

    RemoteConfigFetchCallback(final CloudConfigUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Logs and calls activateFetched() only when task.isSuccessful() returns true; otherwise
        // the result is dropped silently.
        if (task.isSuccessful()) {
            Log.d("QuickPic", "FirebaseRemoteConfig fetch succeed");
            FirebaseRemoteConfig.getInstance().activateFetched();
        }
    }
}
