package com.cmcm.quickpic.report;

import com.cmcm.cloud.common.report.BaseReport;

public class LoginReport extends BaseReport {
	private static final String KEY_ACTION_TYPE = "action_type";

	public static final String KEY_PAGE = "page";
	public static final String KEY_CLICK = "click";
	private static final String KEY_UPTIME = "uptime2";

	public LoginReport() {
		setTableName("cmqp_reglogin");
	}

	public static void report(byte actionType, byte page, byte click) {
		LoginReport loginReport = new LoginReport();
		loginReport.set(KEY_ACTION_TYPE, actionType);
		loginReport.set(KEY_PAGE, page);
		loginReport.set(KEY_CLICK, click);
		// Long division by 1000 drops the fraction, so 1,700,000,123,456 ms becomes 1,700,000,123
		// s.
		loginReport.set(KEY_UPTIME,
				(long) System.currentTimeMillis() / 1000);

		loginReport.send();
	}

	@Override
	protected void onReport() {}

	@Override
	public void reset() {
		super.reset();
		set(KEY_ACTION_TYPE, (byte) 0);
		set(KEY_PAGE, (byte) 0);
		set(KEY_CLICK, (byte) 0);
		set(KEY_UPTIME, 0);
	}
}
