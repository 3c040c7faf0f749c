/*
 * Second, separate singleton with the same behaviour as DefaultPictureManager, starting with the
 * all-check policy. policyType is a static field of the parent, so both instances read and set one
 * shared value.
 */
package com.cmcm.cloud.manager;

public class SecondaryPictureManager extends DefaultPictureManager {

    /**
     * Separate from the parent's instance field, so the two managers hold their own groups and
     * policies.
     */
    private static SecondaryPictureManager secondaryInstance = null;

    public static final SecondaryPictureManager getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (SecondaryPictureManager.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new SecondaryPictureManager();
                    secondaryInstance.setCheckPolicy(new AllCheckPolicy());
                    policyType = 1;
                }
            }
        }
        return secondaryInstance;
    }
}
