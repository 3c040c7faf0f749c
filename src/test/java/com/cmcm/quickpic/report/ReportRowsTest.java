/*
 * Checks the exact text of the rows that report classes hand to KinfocManager: column order, value
 * encoding, and whether values are cleared after a row. Each test reads the newest row of one
 * table through lastRow.
 */
package com.cmcm.quickpic.report;

import static org.junit.Assert.assertEquals;

import com.cmcm.common.kinfoc.KinfocManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportRowsTest {

    /**
     * Returns the newest row of the table; the table must already hold a row, or get throws.
     */
    private static String lastRow(String table) {
        List<String> rows = KinfocManager.getRows(table);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void notificationRowReachesTheReportingSdk() {
        NotifyReport.reportNotifyShown(3);
        assertEquals("action_type=1&notify_type=3", lastRow("cmqp_notify"));
    }

    @Test
    public void prefixedTableKeepsResetColumnOrderAndNoValueCarriesToTheNextRow() {
        CloudActiveReport report = CloudActiveReport.create();
        // reset fixes the column order seen in the row, and setMultiFolders(true) is written as 1.
        report.reset();
        report.setActionType(4).setMultiFolders(true).report();
        assertEquals("action_type=4&cloud_type=0&click_album=0&is_muti_folders=1&is_muti_folders_new=0",
                lastRow("cmqp_cm_cloud_active"));

        // Only cloud_type was set this time, so action_type and is_muti_folders are back to 0.
        report.setCloudType(2).report();
        assertEquals("action_type=0&cloud_type=2&click_album=0&is_muti_folders=0&is_muti_folders_new=0",
                lastRow("cmqp_cm_cloud_active"));
    }

    @Test
    public void nullTextIsSentEmpty() {
        MainStatusAReport.report((byte) 2, null, "/DCIM/a", 7);
        // The null album name becomes an empty value, and path is written with its slashes as they
        // are.
        assertEquals("status=2&album_name=&path=/DCIM/a&num=7", lastRow("cmqp_main_status_a"));
    }
}
