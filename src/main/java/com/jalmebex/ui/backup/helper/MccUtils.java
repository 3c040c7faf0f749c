/*
 * Looks up an integer MCC in a packed string table by a linear scan. Nothing is parsed ahead or
 * cached, so every call walks the table from its start.
 */
package com.jalmebex.ui.backup.helper;

/**
 * Country of a mobile country code (ITU-T E.212).
 */
public class MccUtils {

    /** Five characters an entry: the three-digit MCC and the ISO 3166 country code. */
    private static final String TABLE =
            "202gr204nl206be208fr212mc213ad214es216hu218ba219hr220rs221xk222it225va226ro228ch"
            + "230cz231sk232at234gb235gb238dk240se242no244fi246lt247lv248ee250ru255ua257by259md"
            + "260pl262de266gi268pt270lu272ie274is276al278mt280cy282ge283am284bg286tr288fo290gl"
            + "292sm293si294mk295li297me302ca308pm310us311us312us313us314us315us316us330pr332vi"
            + "334mx338jm340gp342bb344ag346ky348vg350bm352gd354ms356kn358lc360vc362cw363aw364bs"
            + "365ai366dm368cu370do372ht374tt376tc400az401kz402bt404in405in406in410pk412af413lk"
            + "414mm415lb416jo417sy418iq419kw420sa421ye422om424ae425il426bh427qa428mn429np430ae"
            + "431ae432ir434uz436tj437kg438tm440jp441jp450kr452vn454hk455mo456kh457la460cn461cn"
            + "466tw467kp470bd472mv502my505au510id514tl515ph520th525sg528bn530nz536nr537pg539to"
            + "540sb541vu542fj543wf544as545ki546nc547pf548ck549ws550fm551mh552pw553tv555nu602eg"
            + "603dz604ma605tn606ly607gm608sn609mr610ml611gn612ci613bf614ne615tg616bj617mu618lr"
            + "619sl620gh621ng622td623cf624cm625cv626st627gq628ga629cg630cd631ao632gw633sc634sd"
            + "635rw636et637so638dj639ke640tz641ug642bi643mz645zm646mg647re648zw649na650mw651ls"
            + "652bw653sz654km655za657er658sh659ss702bz704gt706sv708hn710ni712cr714pa716pe722ar"
            + "724br730cl732co734ve736bo738gy740ec742gf744py746sr748uy750fk";

    /**
     * The upper-case ISO country code, e.g. 460 gives "CN"; "" for an unknown code.
     */
    public static String getCountryCode(int mcc) {
        String key = String.valueOf(mcc);
        // Only three-character keys are searched. 46 or 1000 skip the loop and give "", and a
        // negative three-character key such as -12 never matches an entry's digits.
        for (int i = 0; key.length() == 3 && i < TABLE.length(); i += 5) {
            // Stepping by five compares the key only at the start of each entry, so it never
            // matches across an entry's letters or into the next entry. The first matching entry
            // wins.
            if (TABLE.startsWith(key, i)) {
                // Characters 3 and 4 of the entry are the country letters, returned upper-cased.
                return TABLE.substring(i + 3, i + 5).toUpperCase();
            }
        }
        return "";
    }
}
