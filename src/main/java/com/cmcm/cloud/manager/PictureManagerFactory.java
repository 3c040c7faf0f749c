/*
 * Hands out the DefaultPictureManager singleton with the check policy matching a type code: 4
 * manual, 2 smart, 5 all, anything else null. Every getter returns the same instance, so obtaining
 * one kind swaps the policy for every holder of the manager.
 */
package com.cmcm.cloud.manager;

/**
 * 全局工厂方法
 **/
public class PictureManagerFactory {

    public static PictureDataManager getManager(int type) {
        if (type == 4) {
            return getManualManager();
        }
        if (type == 2) {
            return getSmartManager();
        }
        if (type == 5) {
            return getAllManager();
        }
        return null;
    }

    private static PictureDataManager getAllManager() {
        PictureDataManager allPictureManager = DefaultPictureManager.getInstance();

        // The policy is replaced only when its class differs, which avoids the group recount that
        // setCheckPolicy performs.
        if (!(allPictureManager.getCheckPolicy() instanceof AllCheckPolicy)) {
            allPictureManager.setCheckPolicy(new AllCheckPolicy());
        }

        return allPictureManager;
    }

    public static PictureDataManager getSmartManager() {
        PictureDataManager smartPictureManager = DefaultPictureManager.getInstance();

        if (!(smartPictureManager.getCheckPolicy() instanceof SmartCheckPolicy)) {
            smartPictureManager.setCheckPolicy(new SmartCheckPolicy());
        }

        return smartPictureManager;
    }


    public static PictureDataManager getManualManager() {
        PictureDataManager manualPictureManager = DefaultPictureManager.getInstance();

        if (!(manualPictureManager.getCheckPolicy() instanceof ManualCheckPolicy)) {
            manualPictureManager.setCheckPolicy(new ManualCheckPolicy());
        }

        return manualPictureManager;
    }

}
