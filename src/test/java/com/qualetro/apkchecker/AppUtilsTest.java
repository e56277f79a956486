/*
 * Unit-tests AppUtils helpers on plain temporary files. The tests cover the hide_flags bit codec,
 * finding an APK that was renamed after it was recorded, and renaming with collision checks and
 * undo.
 */
package com.qualetro.apkchecker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualetro.apkchecker.util.AppUtils;
import com.qualetro.apkchecker.util.InfoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class AppUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void presetHideFlagsShowAllButSevenRowsAndRoundTrip() {
        // 127713275 has bits 2, 14, 16, 17, 21, 22 and 27 clear, which are the ordinals of IF, SA,
        // PE, FL, PR, RE and IS; every other bit is set, and a set bit means shown.
        boolean[] shown = AppUtils.decodeFlags(127713275, InfoItem.values().length);
        for (InfoItem item : InfoItem.values()) {
            boolean hidden = item == InfoItem.IF || item == InfoItem.SA || item == InfoItem.PE
                    || item == InfoItem.FL || item == InfoItem.PR || item == InfoItem.RE
                    || item == InfoItem.IS;
            assertEquals(item.name(), !hidden, shown[item.ordinal()]);
        }
        assertEquals(127713275, AppUtils.flagsToInt(shown));
    }

    @Test
    public void movedApkIsFoundOnlyFromTheOldPathAtTheRecordedSize() throws Exception {
        File renamed = Files.write(tmp.newFile("new.apk").toPath(), new byte[]{1, 2, 3}).toFile();
        File missing = new File(tmp.getRoot(), "old.apk");
        // The renamed file comes back only when the first path is the missing file's own and the
        // size is 3 bytes; 4 bytes or another first path returns the fallback.
        assertEquals(renamed, AppUtils.findMovedApk(missing.getPath(), renamed.getPath(), 3, missing));
        assertEquals(missing, AppUtils.findMovedApk(missing.getPath(), renamed.getPath(), 4, missing));
        assertEquals(missing, AppUtils.findMovedApk("/other.apk", renamed.getPath(), 3, missing));
    }

    @Test
    public void renameNeverOverwritesAnotherFile() throws Exception {
        File apk = tmp.newFile("a.apk");
        File taken = tmp.newFile("pkg_1.0.apk");
        // The format arguments are label, package, version name and version code, so %2$s_%3$s
        // asks for pkg_1.0.apk, which already exists and gives null.
        assertNull(AppUtils.renameApk(apk.getPath(), "App", "pkg", "1.0", 1, "%2$s_%3$s.apk"));
        assertTrue(apk.exists() && taken.exists());
        // %1$s_%4$s uses the label App and version code 1, a free name, so the file really moves.
        assertEquals(new File(tmp.getRoot(), "App_1.apk"),
                AppUtils.renameApk(apk.getPath(), "App", "pkg", "1.0", 1, "%1$s_%4$s.apk"));
        AppUtils.undoRename(new File[][]{{apk, new File(tmp.getRoot(), "App_1.apk")}, {taken, null}});
        assertArrayEquals(new String[]{"a.apk", "pkg_1.0.apk"}, tmp.getRoot().list((d, n) -> true));
    }
}
