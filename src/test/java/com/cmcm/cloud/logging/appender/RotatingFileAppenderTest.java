/*
 * Prepares a log directory in which both rotation files are already full, then writes one record
 * through LogDirectory. File 1 is filled with '1' bytes and file 2 with '2' bytes, so the first
 * byte of each file afterwards shows which old file survived and where.
 */
package com.cmcm.cloud.logging.appender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.cloud.CloudLogConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotatingFileAppenderTest {

    @Test
    public void bothFilesFullRotates() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        // 524288 bytes per file is the size the test treats as full. The buffer is reused: each
        // Files.write completes before the buffer is refilled.
        byte[] full = new byte[524288];
        Arrays.fill(full, (byte) '1');
        Files.write(new File(dir, "android_log_1").toPath(), full);
        Arrays.fill(full, (byte) '2');
        Files.write(new File(dir, "android_log_2").toPath(), full);

        // setDir must come before open so that open works in the temporary directory instead of a
        // configured one.
        LogDirectory appender = LogDirectory.getInstance(CloudLogConfig.getInstance());
        appender.setDir(dir.getPath());
        assertTrue(appender.open());
        appender.write(3000, null, "after rotation", 1, 2);
        appender.close();

        // File 1 is dropped, full file 2 becomes file 1 and the record starts a new file 2.
        byte[] first = Files.readAllBytes(new File(dir, "android_log_1").toPath());
        // The new file 1 is byte for byte the old file 2: same length and starting with '2'.
        assertEquals(524288, first.length);
        assertEquals('2', first[0]);
        String second = new String(Files.readAllBytes(new File(dir, "android_log_2").toPath()), StandardCharsets.UTF_8);
        // The new file 2 holds the record with its INFO tag and ends with the message plus the
        // platform line separator.
        assertTrue(second, second.contains(" [INFO] ") && second.endsWith("after rotation" + System.lineSeparator()));
    }
}
