/*
 * Runs as a thread that keeps calling the dispatcher until it reports there is no more to do.
 */
package com.cmcm.cloud.logging.core;

/**
 * The thread that hands queued records to the appenders until dispatchNext fails (stop()
 * interrupts it).
 */
class LogWorker extends Thread {
    private final LogDispatcher dispatcher;

    LogWorker(LogDispatcher dispatcher) {
        super("LogWorker");
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Each call handles one record; the loop body is empty because dispatchNext does all the
        // work and its false result ends the thread.
        while (dispatcher.dispatchNext()) {
        }
    }
}
