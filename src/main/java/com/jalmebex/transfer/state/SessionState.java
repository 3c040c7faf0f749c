/*
 * A stop flag shared between threads; it is volatile, so clearing it on one thread is seen on the
 * others.
 */
package com.jalmebex.transfer.state;

/**
 * Whether a transfer session may go on; cleared to stop it.
 */
class SessionState {

    volatile boolean active = true;
}
