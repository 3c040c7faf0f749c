/*
 * Known share destinations keyed by package name, used by ShareAppSelector to recognise installed
 * share apps. Each constant holds an exact package name and, optionally, a list of activity class
 * names. When the list is absent, any activity of the package counts as a match; otherwise only
 * the listed activities do.
 */
package com.jalmebex.share;

public enum ShareTarget {

    whatsapp("com.whatsapp"),
    facebook_katana("com.facebook.katana"),
    facebook_orca("com.facebook.orca"),
    twitter("com.twitter.android"),
    naver_line("jp.naver.line.android"),
    kakao_story("com.kakao.story"),
    kakao_talk("com.kakao.talk"),

    /**
     * Only this constant and tencent_mobileqq restrict matching to named activities; all the
     * others use the one-argument constructor and accept every activity of their package.
     */
    tencent_mm("com.tencent.mm", new String[]{
            "com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"}),
    tencent_mobileqq("com.tencent.mobileqq", new String[]{
            "com.tencent.mobileqq.activity.JumpActivity"}),
    tencent_qqlite("com.tencent.qqlite"),
    sina_weibo("com.sina.weibo"),
    sina_weibog3("com.sina.weibog3"),
    qzone("com.qzone"),
    pretty_pic("com.mt.mtxx.mtxx"),
    daily_pic("com.tencent.ttpic"),
    camera_360("vStudio.Android.Camera360"),
    bluetooth("com.android.bluetooth"),
    mms("com.android.mms"),
    mms_google_message("com.google.android.apps.messaging"),
    mms_google_talk("com.google.android.talk"),
    email("com.android.email"),
    instagram("com.instagram.android"),
    snapseed("com.niksoftware.snapseed"),
    gmail("com.google.android.gm"),
    picsart("com.picsart.studio"),
    cymera("com.cyworld.camera"),
    quickpicture("com.jalmebex.PicFolder");

    private String packageName;
    private String[] activityNames;

    private ShareTarget(String packageName) {
        this.packageName = packageName;
        this.activityNames = null;
    }

    private ShareTarget(String packageName, String[] names) {
        this.packageName = packageName;
        this.activityNames = names;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the stored array itself, or null for constants built with one argument.
     */
    public String[] getActivityNames() {
        return activityNames;
    }
}
