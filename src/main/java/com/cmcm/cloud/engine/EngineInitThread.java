/*
 * Thread that runs CloudEngine.initEngine, so startEngine can return before initialization is
 * done.
 */
package com.cmcm.cloud.engine;

class EngineInitThread extends Thread {
    final CloudEngine engine;

    EngineInitThread(CloudEngine engine, String name) {
        super(name);
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.initEngine();
    }
}
