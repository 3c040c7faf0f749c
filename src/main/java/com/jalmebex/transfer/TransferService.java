/*
 * Owns the session list and its observers behind the service's own lock. Adding a session or an
 * observer recomputes the summary and pushes it out, so the observers get the current state
 * without asking for it.
 */
package com.jalmebex.transfer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the transfer sessions and tells its observers when they change. Received files go to
 * the "QuickTransfer" folder of the external storage.
 */
public class TransferService extends Service {

    private final ArrayList<TransferSession> sessions = new ArrayList<>();
    private final ArrayList<TransferObserver> listeners = new ArrayList<>();

    /** What a bound activity gets: the service itself. */
    public class LocalBinder extends Binder {
        public TransferService getService() {
            return TransferService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public File getSaveDir() {
        return new File(getExternalFilesDir(null), "QuickTransfer");
    }

    /**
     * A new observer gets the current state right away, and that includes onEmpty when there are
     * no sessions.
     */
    public synchronized void addListener(TransferObserver listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public synchronized void removeListener(TransferObserver listener) {
        listeners.remove(listener);
    }

    public synchronized void addSession(TransferSession session) {
        sessions.add(session);
        for (TransferObserver listener : listeners) {
            notifyListener(listener);
        }
    }

    /**
     * Only the synchronized methods call this. The load counts sessions that are still waiting or
     * running, with a status below 2; sessions with statuses 0, 1, 2 and 3 give a load of 2.
     * Observers get a copy of the list as an array, so sessions added later don't change what they
     * hold.
     */
    private void notifyListener(TransferObserver listener) {
        if (sessions.isEmpty()) {
            listener.onEmpty();
            return;
        }
        int load = 0;
        for (TransferSession session : sessions) {
            if (session.getStatus() < 2) {
                load++;
            }
        }
        listener.onSessionsChanged(sessions.toArray(), load);
    }
}
