/*
 * Holds the single InviteNotiHelper instance returned by getInstance.
 */
package com.jalmebex.push.util;

class InviteNotiHelperHolder {

    static InviteNotiHelper instance = new InviteNotiHelper();
    
}
