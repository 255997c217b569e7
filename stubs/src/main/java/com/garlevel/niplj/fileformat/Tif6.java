/*
 * Stand-in for the TIFF file operations of the maker's imaging library com.garlevel.niplj (in
 * neither part of the code): only what CreateTiff calls. The JDK's ImageIO TIFF reader and writer
 * (format name "tiff", JDK 9 and later) do the work; each page keeps its own compression.
 */
package com.garlevel.niplj.fileformat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class Tif6 {

    /** Appends every page of the TIFF file pFrom to the end of the TIFF file pInto. */
    public static void appendTif6IntoTif6(String pFrom, String pInto) throws IOException {
        List<IIOImage> lsPages = new ArrayList<IIOImage>();
        readPages(pInto, lsPages);
        readPages(pFrom, lsPages);
        ImageWriter objWriter = ImageIO.getImageWritersByFormatName("tiff").next();
        try (OutputStream os = new FileOutputStream(pInto);
             ImageOutputStream ios = ImageIO.createImageOutputStream(os)) {
            objWriter.setOutput(ios);
            objWriter.prepareWriteSequence(null);
            for (IIOImage objPage : lsPages) {
                objWriter.writeToSequence(objPage, null);
            }
            objWriter.endWriteSequence();
        } finally {
            objWriter.dispose();
        }
    }

    private static void readPages(String pFile, List<IIOImage> pPages) throws IOException {
        ImageReader objReader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream iis = ImageIO.createImageInputStream(new File(pFile))) {
            objReader.setInput(iis);
            int iCount = objReader.getNumImages(true);
            for (int i = 0; i < iCount; i++) {
                pPages.add(objReader.readAll(i, null));
            }
        } finally {
            objReader.dispose();
        }
    }
}
