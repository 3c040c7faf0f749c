/*
 * Reorders the apps that can share an image so that a locale-specific list of preferred targets
 * comes first, then caps the total. filterApps picks the preferred list from the current language.
 * partitionApps splits the input into preferred and other apps. limitApps trims the result to
 * maxCount and appends a "more" entry when anything was left out. A maxCount of Integer.MAX_VALUE
 * disables both the cap and the "more" entry.
 */
package com.jalmebex.share;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAppSelector extends AppFilter {

    /**
     * The order within each array is the display order of preferred apps, because partitionApps
     * walks the targets in array order.
     */
    private static final ShareTarget[] zhPriorityApps = new ShareTarget[]{
            ShareTarget.tencent_mm, ShareTarget.tencent_mobileqq, ShareTarget.tencent_qqlite, ShareTarget.sina_weibo,
            ShareTarget.sina_weibog3, ShareTarget.qzone, ShareTarget.pretty_pic, ShareTarget.daily_pic,
            ShareTarget.camera_360, ShareTarget.bluetooth, ShareTarget.mms, ShareTarget.mms_google_message, ShareTarget.mms_google_talk,
            ShareTarget.instagram, ShareTarget.facebook_orca, ShareTarget.snapseed, ShareTarget.gmail, ShareTarget.picsart, ShareTarget.cymera, ShareTarget.quickpicture };

    private static final ShareTarget[] defaultApps = new ShareTarget[]{
            ShareTarget.whatsapp, ShareTarget.facebook_katana, ShareTarget.facebook_orca,
            ShareTarget.twitter, ShareTarget.naver_line, ShareTarget.kakao_story,
            ShareTarget.kakao_talk};

    private static final ShareTarget[] koreanApps = new ShareTarget[]{
            ShareTarget.kakao_talk, ShareTarget.kakao_story, ShareTarget.facebook_orca};

    private static final ShareTarget[] japaneseApps = new ShareTarget[]{
            ShareTarget.twitter, ShareTarget.naver_line, ShareTarget.facebook_katana, ShareTarget.facebook_orca};

    /**
     * Upper bound on the real apps returned; the extra "more" item can make the list one longer.
     */
    private int maxCount = 0;

    public ShareAppSelector(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public List filterApps(List apps) {
        // A null list passes through as null rather than as an empty list.
        if (apps == null)
            return null;

        // 1. arrange the apps in order
        ShareTarget[] priorityApps = getAppsForLocale();
        SparseArray result = partitionApps(priorityApps, apps);
        List priorityResult = (List) result.get(0);
        List otherResult = (List) result.get(1);

        // 2. limit the count of apps
        return limitApps(priorityResult, otherResult);
    }

    private SparseArray partitionApps(ShareTarget[] priorityApps, List apps) {
        List priorityResult = new ArrayList();
        // otherResult starts as a copy of all apps, and each preferred match is removed from it,
        // so no app appears in both lists.
        List otherResult = new ArrayList(apps);
        // Because targets form the outer loop, matches follow target order; several matching
        // activities of one package keep their input order.
        for (ShareTarget target : priorityApps) {
            for (Object res : apps) {
                ResolveInfo ri = (ResolveInfo) res;
                if (TextUtils.equals(target.getPackageName(), ri.activityInfo.packageName)) {
                    // The package must match exactly, and then the activity check applies. For
                    // example, tencent_mm keeps only its two listed activities, while a target
                    // without names accepts every activity of its package.
                    if (matchesActivity(target.getActivityNames(), ri)) {
                        priorityResult.add(ri);
                        otherResult.remove(ri);
                    }
                }
            }
        }

        SparseArray result = new SparseArray();
        result.put(0, priorityResult);
        result.put(1, otherResult);
        return result;
    }

    private List limitApps(List priorityResult, List otherResult) {
        List result = new ArrayList();
        if (this.maxCount == Integer.MAX_VALUE) {
            result.addAll(priorityResult);
            result.addAll(otherResult);

        } else {
            final int priCount = priorityResult.size();
            final int othCount = otherResult.size();
            // Example: with maxCount 4, six preferred apps and three others, this returns the
            // first four preferred. With two preferred and three others, it returns both preferred
            // plus min(4-2, 3) = 2 others.
            if (priorityResult.size() > maxCount) {
                result.addAll(priorityResult.subList(0, maxCount));

            } else {
                result.addAll(priorityResult);
                result.addAll(otherResult.subList(0, Math.min(maxCount - priCount, othCount)));
            }

            // The "more" item depends on the combined count: 6+3=9 > 4 adds it, while one
            // preferred and two others with maxCount 4 do not.
            if (priCount + othCount > maxCount) {
                MoreShareItem item = new MoreShareItem("more", R.drawable.share_apps_more);
                item.label = QuickApp.getContext().getString(R.string.cmcm_cloud_share_more);
                result.add(item);
            }
        }
        return result;
    }

    private boolean matchesActivity(String[] acts, ResolveInfo ri) {
        // A null name list means any activity of the package matches; a non-null list, even an
        // empty one, needs an exact activity name match.
        if (acts != null) {
            for (String act : acts) {
                if (TextUtils.equals(ri.activityInfo.name, act)) return true;
            }
            return false;
        }
        return true;
    }

    private ShareTarget[] getAppsForLocale() {
        // Chinese, Korean and Japanese each get their own list; any other language, or a null from
        // currentLanguage, uses defaultApps.
        String lc = currentLanguage();
        if ("zh".equals(lc)) {
            return zhPriorityApps;
        } else if ("ko".equals(lc)) {
            return koreanApps;
        } else if ("ja".equals(lc)) {
            return japaneseApps;
        }
        return defaultApps;
    }

}
