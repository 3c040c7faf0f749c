/*
 * Holds the MsgStatusManager instance; constructing it loads the stored items from preferences.
 */
package com.jalmebex.push.util;

class MsgStatusHolder {

    static public MsgStatusManager instance = new MsgStatusManager();
    
}
