/*
 * Named thread that runs MonitorEngine.initialize off the caller's thread;
 * MonitorEngine.startInitThread creates and starts it.
 */
package com.cmcm.cloud.engine;

class EngineInitThread2 extends Thread {
    final MonitorEngine engine;

    EngineInitThread2(MonitorEngine engine, String threadName) {
        super(threadName);
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.initialize();
    }
}
