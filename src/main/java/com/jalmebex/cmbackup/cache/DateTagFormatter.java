/*
 * Builds styled SpannableString date labels for display. Today and yesterday become a localized
 * word at 16dp in a fixed accent color. Any other date becomes the day of month followed by
 * year/month: the day is drawn at 20dp in the accent color, and the rest uses a caller-given dp
 * size with either the theme text color or the subtitle color. formatDate applies the defaults of
 * 13dp and the text color.
 */
package com.jalmebex.cmbackup.cache;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DateHelper;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ThemeColors2;

import java.util.Calendar;

public class DateTagFormatter {

    public Context context;

    public DateTagFormatter(Context context) {
        this.context = context;
    }

    public SpannableString formatDate(long date) {
        SpannableString spanned;
        spanned = formatDateWithStyle(date, 13, true);
        return spanned;
    }

    public SpannableString formatDateWithStyle(long date, int normSize, boolean normTextColor) {
        SpannableString spanned;
        // Today is checked before yesterday, and only the remaining dates fall through to the
        // numeric layout.
        if (DateHelper.isToday(date)) {
            spanned = createStyledText(context.getString(R.string.photostrim_tag_today_txt), DensityUtils.dpToPx(context, 16), Color.parseColor("#84acf1"));
        } else if (DateHelper.isYesterday(date)) {
            spanned = createStyledText(context.getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_yesterday_txt), DensityUtils.dpToPx(context, 16), Color.parseColor("#84acf1"));
        } else {
            // Calendar.getInstance uses the default time zone, so the day and month follow the
            // device's local calendar.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // A day of month of 5 with Calendar.MONTH equal to 2 gives day "5  " of length 3 and
            // dateStr ending in "/3", because the month is zero-based. The two trailing spaces
            // belong to the day span.
            String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH) + "  ");
            String dateStr = year + "/" + (month + 1);
            String text = day + dateStr;

            spanned = new SpannableString(text);

            // Each span covers a half-open range, so the day span covers [0, day.length()) and the
            // rest starts exactly where it ends.
            spanned.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 20)), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#84acf1")), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置绝对大小
            spanned.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, normSize)), day.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置颜色
            if (normTextColor) {
                // The theme colors are read through the application context from QuickApp, not
                // from the context field.
                spanned.setSpan(new ForegroundColorSpan(ThemeColors2.getInstance(QuickApp.getAppContext()).getTextColor()), day.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanned.setSpan(new ForegroundColorSpan(ThemeColors2.getInstance(QuickApp.getAppContext()).getSubtitleColor()), day.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanned;
    }

    /**
     * Here normSize is already in pixels, because the callers convert it with dpToPx. In
     * formatDateWithStyle, by contrast, normSize is given in dp.
     */
    private SpannableString createStyledText(String stringRes, int normSize, int normTextColor) {
        SpannableString spanned = new SpannableString(stringRes);

        spanned.setSpan(new AbsoluteSizeSpan(normSize), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        spanned.setSpan(new ForegroundColorSpan(normTextColor), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }
}
