/*
 * Stand-in for the maker's imaging library com.garlevel.niplj (in neither part of the code): only
 * what CreateTiff calls. The image is written as a one-page TIFF file by the JDK's ImageIO TIFF
 * writer (found at run time by the format name "tiff", JDK 9 and later).
 */
package com.garlevel.niplj;

import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class NIPLJ {

    /** Writes pImage to the file pFile (replacing it) as a TIFF file with pParam's compression. */
    public static void encodeFromImage(Image pImage, String pFile, Tif6EncodeParam pParam) throws IOException {
        BufferedImage objImage;
        if (pImage instanceof BufferedImage) {
            objImage = (BufferedImage) pImage;
        } else {
            objImage = new BufferedImage(pImage.getWidth(null), pImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
            objImage.getGraphics().drawImage(pImage, 0, 0, null);
        }
        ImageWriter objWriter = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam objParam = objWriter.getDefaultWriteParam();
        if (pParam.getCompressionType() == null) {
            objParam.setCompressionMode(ImageWriteParam.MODE_DISABLED);
        } else {
            objParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            objParam.setCompressionType(pParam.getCompressionType());
        }
        try (OutputStream os = new FileOutputStream(pFile);
             ImageOutputStream ios = ImageIO.createImageOutputStream(os)) {
            objWriter.setOutput(ios);
            objWriter.write(null, new IIOImage(objImage, null, null), objParam);
        } finally {
            objWriter.dispose();
        }
    }
}
