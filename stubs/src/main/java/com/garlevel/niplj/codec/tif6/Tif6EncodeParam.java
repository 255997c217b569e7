/*
 * Stand-in for the TIFF encode parameters of the maker's imaging library com.garlevel.niplj
 * (in neither part of the code). The number is the TIFF Compression tag value: CreateTiff passes 5,
 * LZW.
 */
package com.garlevel.niplj.codec.tif6;

public class Tif6EncodeParam {

    private final String strCompression;

    /** pCompression: 1 none, 5 LZW, 8 Deflate (zlib), 32773 PackBits */
    public Tif6EncodeParam(int pCompression) {
        switch (pCompression) {
            case 1: strCompression = null; break;
            case 5: strCompression = "LZW"; break;
            case 8: strCompression = "ZLib"; break;
            case 32773: strCompression = "PackBits"; break;
            default: throw new IllegalArgumentException("TIFF compression " + pCompression);
        }
    }

    /** the compression type name of the JDK's TIFF writer, null for none */
    public String getCompressionType() {
        return strCompression;
    }
}
