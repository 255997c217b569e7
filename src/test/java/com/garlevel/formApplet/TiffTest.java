/*
 * Runs the xyz program in a separate JVM on examples/demo.ngf and checks the TIFF it writes
 * against the size of the same form opened in this JVM. The first two pages must match the form's
 * width and height, must each contain enough dark pixels to show drawn content, and must differ
 * from each other.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

/** The command-line program xyz, run as its users run it, writing the form as a TIFF file. */
class TiffTest {

    @Test
    void xyzWritesOnePagePerTabSheet() throws Exception {
        // The temporary file is deleted at once, so only its name is used and the file that is
        // later read can only be one that xyz wrote.
        File tif = File.createTempFile("demo", ".tif");
        tif.delete();
        // The child JVM runs with this test's class path, limited to the java.se module set.
        Process xyz = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--limit-modules", "java.se", "-cp", System.getProperty("java.class.path"),
                "com.garlevel.formApplet.xyz", "examples/demo.ngf", tif.getPath()).inheritIO().start();
        // waitFor returns false if xyz is still running after 60 seconds; the exit value must then
        // be 0.
        assertTrue(xyz.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, xyz.exitValue());

        FormApplet applet = Hosted.openDemo();
        int iWidth = applet.getNGFormWidth(), iHeight = applet.getNGFormHeight();
        Hosted.close(applet);

        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(tif)) {
            reader.setInput(in);
            // the first page written, then appended: tabMain's sheet "Other" and the embedded sub-form
            assertEquals(3, reader.getNumImages(true));
            int[][] pixels = new int[2][];
            for (int i = 0; i < 2; i++) {
                BufferedImage page = reader.read(i);
                assertEquals(iWidth, page.getWidth());
                assertEquals(iHeight, page.getHeight());
                // Reads the whole page as packed ARGB ints, one per pixel, row by row.
                pixels[i] = page.getRGB(0, 0, iWidth, iHeight, null, 0, iWidth);
                // the labels, borders and captions the form draws
                assertTrue(Arrays.stream(pixels[i]).filter(rgb -> (rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff) < 240).count() > 500);
            }
            // The page of the form and the page of the other tab sheet must not be
            // pixel-identical.
            assertFalse(Arrays.equals(pixels[0], pixels[1]));
        } finally {
            tif.delete();
        }
    }
}
