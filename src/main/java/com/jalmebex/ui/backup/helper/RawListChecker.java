/*
 * Checks whether a value appears as a whole line in a bundled raw text resource, read as UTF-8.
 * isWhitelisted short-circuits, so the resource is read only when the preference flag is false and
 * the account type is not 1.
 */
package com.jalmebex.ui.backup.helper;

import android.content.res.Resources;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.config.UiPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class RawListChecker {
    private static boolean containsLine(String imei){
        boolean contain = false;
        Resources res = QuickApp.getInstance().getResources();

        InputStream is = res.openRawResource(R.raw.aa);

        // Stays null if UTF-8 is unsupported. Reading is then skipped and the result is false.
        BufferedReader in = null;
        try{
            in = new BufferedReader(new InputStreamReader(is, "utf-8"));
        }catch(UnsupportedEncodingException e){

        }

        // look for a line that equals the given value
        if(in != null){
            try {
                String line = "";
                while ((line = in.readLine()) != null) {
                    // The match is exact and case-sensitive against the entire line, and reading
                    // stops at the first hit.
                    if(imei.equals(line)){
                        contain = true;
                        break;
                    }
                }
            } catch (IOException e) {
            } finally {
                // Closing runs in finally, so it is reached even after a read error. Errors while
                // closing are ignored.
                try{
                    in.close();
                    is.close();
                }catch(Exception e){

                }
            }
        }

        return contain;
    }

    public static boolean isWhitelisted(final String imei) {
        return !UiPreferences.getInstance().isShowedBraintreeGuide() &&
               AccountPrefs.getInstance(QuickApp.getInstance()).toAccountInfo().getAccountType() != 1 &&
               containsLine(imei);
    }
}
