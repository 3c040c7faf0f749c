package com.cmcm.cloud.config;

import android.util.Log;

class RemoteConfigFetchCallback implements com.google.android.gms.d.a_2 {
    final CloudConfigUpdater owner;

    RemoteConfigFetchCallback(final CloudConfigUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.google.android.gms.d.b_2 task) {
        // Logs and calls b() only when task.a() returns true; otherwise the result is dropped
        // silently.
        if (task.a()) {
            Log.d("QuickPic", "FirebaseRemoteConfig fetch succeed");
            com.google.firebase.b.a_2.a().b();
        }
    }
}
