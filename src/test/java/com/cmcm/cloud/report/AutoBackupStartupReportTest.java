/*
 * Checks that AutoBackupStartupReport clears its fields after each row it writes, reading the rows
 * back from KinfocManager's TABLE. A report with no cause set writes nothing, and one with a cause
 * but no category writes category=0.
 */
package com.cmcm.cloud.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.common.kinfoc.KinfocManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupStartupReportTest {

    private static final String TABLE = "cmqp_cloud_engine_auto_backup_startup";

    @Test
    public void afterARowTheCauseIsUnknownAndTheCategoryCleared() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AutoBackupStartupReport report = new AutoBackupStartupReport().setCategory(12).setCause(105);
        report.report();
        List<String> rows = KinfocManager.getRows(TABLE);
        // start_time=0 because no start time was set; the row must begin with the fields in this
        // order.
        assertTrue(rows.get(rows.size() - 1).startsWith("cause=105&start_time=0&category=12&"));

        // reset ran after the row: no cause set, so this one is dropped
        report.report();
        // The row count is unchanged.
        assertEquals(rows.size(), KinfocManager.getRows(TABLE).size());

        report.setCause(108).report();
        rows = KinfocManager.getRows(TABLE);
        // category=0 shows that the 12 from the first row did not carry over.
        assertTrue(rows.get(rows.size() - 1).startsWith("cause=108&start_time=0&category=0&"));
    }
}
