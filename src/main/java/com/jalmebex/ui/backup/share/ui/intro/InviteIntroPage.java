/*
 * Intro page that offers inviting friends or entering a gift code; both choices go to ShareManager
 * together with the page source. Creation always sends a OneTBEventReport. Skip and back each send
 * their own report code only when the source is "extra_from_first". Pausing clears the share-intro
 * show flags in both UiPreferences and CloudSettings.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.login.LoginSession;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.OneTBEventReport;

public class InviteIntroPage extends BaseIntroPage implements View.OnClickListener {

    private TextView skipView;

    public InviteIntroPage(ShareIntroActivity activity, String source) {
        super(activity, source);
    }

    protected void initView() {
        // Uses a different layout from CloudIntroPage; the invite, gift_code and skip ids must
        // exist in it for the casts and listener calls below.
        activity.setContentView(R.layout.cmcm_cloud_share_intro_activity);
        if (TextUtils.equals(source, "extra_from_first")) {
            playGuideAnimation();
        }

        ((Button) findView(R.id.invite)).setOnClickListener(this);
        ((Button) findView(R.id.gift_code)).setOnClickListener(this);
        skipView = (TextView) findView(R.id.skip);
        skipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipView.getPaint().setAntiAlias(true);
        skipView.setOnClickListener(this);
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LoginSession session = LoginSession.getInstance(QuickApp.getAppContext());
        // Stores a fixed string as the session user name before the creation report is sent.
        session.setUserName("report_pagesourse_for_activity_guild_first_activity_guild");
        // Sent on every creation regardless of source, unlike the skip and back reports.
        OneTBEventReport.report((byte) 1, (byte) 0, (byte) 0, "");
    }

    /**
     * This does not call super.onBackPressed, which is empty. finishBack runs on every back press,
     * and this report is sent only for the first-launch source.
     */
    public void onBackPressed() {
        activity.finishBack();
        if (TextUtils.equals(source, "extra_from_first")) {
            OneTBEventReport.report((byte) 1, (byte) 4, (byte) 0, "");
        }
    }

    public void onPause() {
        // Unlike CloudIntroPage, this does not reset the session source page.
        super.onPause();
        UiPreferences.getInstance().setShareIntroNeedShow(false);
        CloudSettings.getInstance().setCloudShareIntroNeedShow(false);
    };

    @Override
    public void onClick(View v) {
        // Clicks from any other view id leave the switch without effect.
        switch (v.getId()) {
            case R.id.invite:
                // Invite and gift code both hand the activity and current source to ShareManager;
                // only the called method differs.
                ShareManager.finishShareAndRegister(activity, source);
                break;

            case R.id.gift_code:
                ShareManager.finishAndRegister(activity, source);
                break;

            case R.id.skip:
                // The report is limited to the first-launch source, but the activity finishes for
                // every source.
                if (TextUtils.equals(source, "extra_from_first")) {
                    OneTBEventReport.report((byte) 1, (byte) 3, (byte) 0, "");
                }
                activity.finish();
                break;
        }
    }
}
