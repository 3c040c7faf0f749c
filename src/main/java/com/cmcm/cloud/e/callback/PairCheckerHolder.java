/*
 * Stores one process-wide PairChecker, which is null until set. The setter and getter both
 * synchronize on the class, so a reader sees the latest value.
 */
package com.cmcm.cloud.e.callback;

public class PairCheckerHolder {
    private static PairChecker checker = null;

    public static synchronized void setChecker(PairChecker checker) {
        PairCheckerHolder.checker = checker;
    }

    public static synchronized PairChecker getChecker() {
        return checker;
    }
}
