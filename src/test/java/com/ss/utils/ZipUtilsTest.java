package com.ss.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/** Archives keep names with a plus or percent sign, whether or not the names were encoded. */
public class ZipUtilsTest {

    @Test
    public void namesWithPlusAndPercentComeBackWithOrWithoutEncoding() throws Exception {
        File src = Files.createTempDirectory("zip-src").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(src, "a+b 100%.txt"))) {
            out.write(1);
        }
        for (boolean encode : new boolean[]{false, true}) {
            File zip = File.createTempFile("names", ".zip");
            File dest = Files.createTempDirectory("zip-dest").toFile();
            assertTrue(ZipUtils.zip(src.getPath(), zip.getPath(), encode, null));
            assertTrue(ZipUtils.unzip(zip, dest, encode, null));
            assertTrue(new File(dest, "a+b 100%.txt").isFile());
        }
    }
}
