/*
 * Holds one image for PDFWriter: its page size in pixels and its RGB pixel data, which is kept
 * only in deflate-compressed form once set.
 */
package com.garlevel.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class PdfImage {
	
	/**
	 * Null until setImageBuffer is called; PDFWriter writes these compressed bytes as they are
	 * under FlateDecode.
	 */
	private byte[] _yImgBuf;
	
	private int _iWidth = 0;
	private int _iHeight = 0;
	
	public PdfImage(int pWidth, int pHeight) {
		_iWidth  = pWidth;
		_iHeight = pHeight;
	}

	public int getHeight() {
		return _iHeight;
	}

	public int getWidth() {
		return _iWidth;
	}
	
	public byte[] getImageBuffer() {
		return _yImgBuf;
	}
	
	// stores the raw RGB data deflate-compressed
	public void setImageBuffer(byte[] pImgBuf) throws IOException {
		_yImgBuf = compress(pImgBuf);
	}

	/**
	 * Deflates at level 6, draining the output through a 1024-byte buffer until deflate reports
	 * nothing is left.
	 */
	private byte[] compress(byte[] pImgData) throws IOException {
		ByteArrayOutputStream baosComp = null;
		
		try {
			byte[] yComBuf = new byte[1024];
			Deflater compresser = new Deflater(6);
			compresser.setInput(pImgData);
			compresser.finish();
			baosComp = new ByteArrayOutputStream();
			int iByteCompressed = 0;
			while ((iByteCompressed = compresser.deflate(yComBuf, 0, yComBuf.length)) != 0)
				baosComp.write(yComBuf, 0, iByteCompressed);
			
			compresser.end();
			baosComp.flush();
			
			return baosComp.toByteArray();
		} finally {
			if (baosComp != null)
				baosComp.close();			
		}
	}	
}
