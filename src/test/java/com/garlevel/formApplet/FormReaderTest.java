/*
 * Reads the example form with Reduce32.NGAP_ExpandStream and then formReader, and checks that
 * expanding the compressed file gives exactly the plain file's bytes. The second test builds a
 * form in memory with a picture appended after the text, and checks that the sub-form's picture
 * bytes come back unchanged.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import reduce32.Reduce32;

/** The form file, plain and compressed, read as readForm reads it. */
class FormReaderTest {

    static ObjInfo read(String pFile, boolean pCompressed) throws Exception {
        byte[] yBuf = new Reduce32().NGAP_ExpandStream(new FileInputStream(pFile), pCompressed);
        return new formReader().getRoot_ByteReader(yBuf);
    }

    @Test
    void readsPlainAndCompressedFormFiles() throws Exception {
        byte[] yPlain = Files.readAllBytes(Paths.get("examples/demo.ngf"));
        // Expanding the .ngz must give the .ngf byte for byte, so the plain and compressed reads
        // below must meet the same expectations.
        assertArrayEquals(yPlain, new Reduce32().NGAP_ExpandStream(new FileInputStream("examples/demo.ngz"), true));
        for (boolean bCompressed : new boolean[] { false, true }) {
            ObjInfo root = read(bCompressed ? "examples/demo.ngz" : "examples/demo.ngf", bCompressed);
            assertEquals("frmDemo", root.getName());
            // the form's direct children; the frame, the tab and the repeater hold the rest
            assertEquals(46, root.getChildControls().size());
        }
    }

    @Test
    void readsPictureOfEmbeddedSubForm() throws Exception {
        // demo.ngf with a picture added to its sub-form: the GIF at the end of the file, found
        // from the sub-form's space-padded offset
        byte[] yPlain = Files.readAllBytes(Paths.get("examples/demo.ngf"));
        byte[] yGif = Arrays.copyOfRange(yPlain, 14426, yPlain.length);
        // Decodes the text part as UTF-16, raises the control count from 4 to 5, and appends one
        // PIC line for a picture control on the sub-form.
        String strText = new String(yPlain, 0, 14426, "UTF-16").replace("Controls=4\r\n", "Controls=5\r\n")
                + "PIC\u0015picSub\u001510\u001570\u001532\u001532\u0015True\u0015True\u00155\u00150\u00150\u001543\u00155\r\n";
        // Puts the real byte offset of the GIF in the nine-digit zero field: 2 BOM bytes plus 2
        // bytes per character of text, right-aligned in nine places. The width stays nine, so the
        // length measured before the replace is still the final length.
        strText = strText.replace("\u001c000000000", "\u001c" + String.format("%9d", 2 + 2 * strText.length()));
        byte[] yText = strText.getBytes("UTF-16LE");
        byte[] yBuf = new byte[2 + yText.length + yGif.length];
        // 0xFF 0xFE is the UTF-16 little-endian byte order mark, which matches the UTF-16LE text
        // that follows.
        yBuf[0] = (byte) 0xFF;
        yBuf[1] = (byte) 0xFE;
        System.arraycopy(yText, 0, yBuf, 2, yText.length);
        System.arraycopy(yGif, 0, yBuf, 2 + yText.length, yGif.length);

        formReader objReader = new formReader();
        assertEquals("frmDemo", objReader.getRoot_ByteReader(yBuf).getName());
        // A fresh reader parses the sub-form from the SubFormInfo that the first reader collected.
        ObjInfo root = new formReader().getRootEx((SubFormInfo) objReader.getSubForms().get("cmdDetails_1"));
        PictureInfo objPic = null;
        for (Object obj : root.getChildControls())
            if (obj instanceof PictureInfo)
                objPic = (PictureInfo) obj;
        assertArrayEquals(yGif, objPic.getImgBuf());
    }
}
