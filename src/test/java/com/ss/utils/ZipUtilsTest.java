/*
 * Zips a folder holding one file named with a plus, a space and a percent sign, then unzips it
 * into a new folder. This is done once with encoding off and once with it on. Each round trip must
 * report success and bring back the file under exactly the same name.
 */
package com.ss.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Archives keep names with a plus or percent sign, whether or not the names were encoded. */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void namesWithPlusAndPercentComeBackWithOrWithoutEncoding() throws Exception {
        File src = temp.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(src, "a+b 100%.txt"))) {
            out.write(1);
        }
        for (boolean encode : new boolean[]{false, true}) {
            // A new archive and destination on each pass keep the second pass from finding the
            // first pass's output.
            File zip = temp.newFile();
            File dest = temp.newFolder();
            assertTrue(ZipUtils.zip(src.getPath(), zip.getPath(), encode, null));
            assertTrue(ZipUtils.unzip(zip, dest, encode, null));
            assertTrue(new File(dest, "a+b 100%.txt").isFile());
        }
    }
}
