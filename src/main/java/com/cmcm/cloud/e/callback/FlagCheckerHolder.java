/*
 * Exposes one process-wide FlagChecker through a getter that is synchronized on the class.
 */
package com.cmcm.cloud.e.callback;

public class FlagCheckerHolder {
    private static FlagChecker checker;

    public static synchronized FlagChecker getChecker() {
        return checker;
    }
}
