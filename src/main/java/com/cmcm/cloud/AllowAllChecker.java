/*
 * Pair checker that accepts every id and key, handed out as one lazily created instance through a
 * synchronized getter.
 */
package com.cmcm.cloud;

import com.cmcm.cloud.e.callback.PairChecker;

public class AllowAllChecker implements PairChecker {
    private static AllowAllChecker instance = null;

    public static synchronized AllowAllChecker getInstance() {
        if (instance == null) {
            instance = new AllowAllChecker();
        }
        return instance;
    }

    @Override
    public boolean matches(String id, String key) {
        return true;
    }
}
