/*
 * A progress callback for one copy: it receives byte counts while the copy runs, then a completion
 * call.
 */
package com.jalmebex.transfer;

/**
 * Told of a copy's progress: bytes as they are written, then the end of the copy.
 */
interface AppViewHolder {

    void addBytes(long bytes);

    void onComplete();
}
