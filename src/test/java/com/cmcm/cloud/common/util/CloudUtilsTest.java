/*
 * Checks that AccountPrefs stores a display name in an encoded form yet reads it back unchanged.
 * It also pins how PathUtils normalizes folders and splits and joins paths, including empty, null
 * and trailing-slash cases.
 */
package com.cmcm.cloud.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.account.UserInfoStore;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.recover.protocol.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudUtilsTest {

    @Test
    public void displayNameIsStoredEncodedAndReadBack() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountInfo info = new AccountInfo();
        info.setDisplayName("Zoë 张三 🙂");
        // An empty face value reads back as empty, not null.
        info.setUserFace("");
        AccountPrefs prefs = AccountPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveAccountInfo(info);

        assertEquals("Zoë 张三 🙂", prefs.getDisplayName());
        assertEquals("", prefs.getUserFace());
        String stored = UserInfoStore.getInstance(RuntimeEnvironment.getApplication())
                .getStringValue("display_name", null);
        // The raw value in UserInfoStore differs from the plain name, so the getter decodes what
        // it reads.
        assertNotEquals("Zoë 张三 🙂", stored);
    }

    @Test
    public void folderPathsNormalizeSoPrefixesMatchWholeFolders() {
        // Doubled slashes collapse and a trailing slash is added, so both spellings give the same
        // folder.
        assertEquals("/mnt/sdcard/dcim/", PathUtils.normalize("/mnt//sdcard/dcim"));
        assertEquals("/mnt/sdcard/dcim/", PathUtils.normalize("/mnt/sdcard/dcim/"));
        // AppFolderMap keeps a row when the queried folder starts with it
        String query = PathUtils.normalize("/mnt/sdcard/dcim/camera");
        assertTrue(query.startsWith(PathUtils.normalize("/mnt/sdcard/dcim")));
        // Because of the trailing slash, "/mnt/sdcard/dc/" is no prefix of
        // "/mnt/sdcard/dcim/camera/", though the bare "/mnt/sdcard/dc" would be.
        assertFalse(query.startsWith(PathUtils.normalize("/mnt/sdcard/dc")));
        assertEquals("", PathUtils.normalize(""));
    }

    @Test
    public void pathPartsHandleRootsTrailingSlashesAndMissingParts() {
        // The last segment ignores a trailing slash, and the extension comes from the final name
        // only, so "/a.b/c" gives null.
        assertEquals("Camera", PathUtils.getLastSegment("/sdcard/DCIM/Camera/"));
        assertEquals("jpg", PathUtils.getExtension("/a.b/c.jpg"));
        assertNull(PathUtils.getExtension("/a.b/c"));
        // The slashes where the parts meet merge into one, and a null second part leaves the first
        // as it is.
        assertEquals("/a/x.jpg", PathUtils.join("/a/", "/x.jpg"));
        assertEquals("/a", PathUtils.joinPath("/a", null));
    }
}
