/*
 * Classifies an int error code as belonging to the network layer by its magnitude alone.
 */
package com.cmcm.cloud.network.error;

public class ErrorCodeUtils {

    /**
     * Codes of the network layer are -200101..-200199 (no network, connection, transfer errors);
     * they may be given negative or positive.
     */
    public static boolean isNetworkError(int code) {
        // Taking the absolute value accepts both signs: -200150 and 200150 are network errors,
        // while 200100 and 200200 fall just outside the open range. Math.abs(Integer.MIN_VALUE)
        // stays negative, so that input gives false.
        int value = Math.abs(code);
        return value > 200100 && value < 200200;
    }
}
