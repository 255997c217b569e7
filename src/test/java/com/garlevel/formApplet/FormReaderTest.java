package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garlevel.formApplet.Structures.ObjInfo;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        assertArrayEquals(yPlain, new Reduce32().NGAP_ExpandStream(new FileInputStream("examples/demo.ngz"), true));
        for (boolean bCompressed : new boolean[] { false, true }) {
            ObjInfo root = read(bCompressed ? "examples/demo.ngz" : "examples/demo.ngf", bCompressed);
            assertEquals("frmDemo", root.getName());
            // the form's direct children; the frame, the tab and the repeater hold the rest
            assertEquals(46, root.getChildControls().size());
        }
    }
}
