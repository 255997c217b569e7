/*
 * Writes a PDF 1.4 file in which each page shows one image, taking the images from a list of
 * PdfImage objects. write runs the whole sequence in order: the header, then for each page an
 * image XObject, a compressed content stream and a page dictionary, then the page tree, the
 * catalog, the document info, the cross-reference table and the trailer. The writer methods share
 * the output stream, the object counter _iObjGenNo and the offset list _alXrefNo, so they must run
 * in the order write calls them. Object 1 is kept for the page tree, which is written last but is
 * referenced by every page.
 */
package com.garlevel.pdf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.Deflater;

public class PDFWriter {

	/**
	 * Type codes for writeObject; PAGES also serves as the fixed object number 1 that the page
	 * dictionaries and the catalog point to.
	 */
	private final int CATALOG = 0;
	private final int PAGES = 1;
	/**
	 * Next unused object number; each writer method takes one and advances it, so object numbers
	 * follow the order in which objects are written.
	 */
	private int _iObjGenNo = 0;

	private int[] _iPageRefs;
	private File _flPDFFile;
	private String _strLineSep;
	/**
	 * Byte offsets held as strings, ordered by object number from 1 upward, with the start of the
	 * xref table appended as the last element.
	 */
	private ArrayList _alXrefNo;
	private DataOutputStream _dosPDFWriter;

	private String _strAuthor = "";

	public PDFWriter(File pFile, String pAuthor) {
		_flPDFFile = pFile;

		_strAuthor = pAuthor;
		if (_flPDFFile.exists())
			_flPDFFile.delete();

		// Numbering starts at 2 because 0 is the free xref entry and 1 is kept for the page tree.
		_iObjGenNo = 2;
		_strLineSep = System.getProperty("line.separator");
		_alXrefNo = new ArrayList(50);
	}

	public void write(ArrayList pImages) throws IOException {
		try {
			_dosPDFWriter = new DataOutputStream(new FileOutputStream(_flPDFFile));
			writeHeader();

			_iPageRefs = new int[pImages.size()];
			for (int iPage = 0, iPageCount = pImages.size(); iPage < iPageCount; iPage ++) {
				// Always takes the head of the list and then removes it, so the list is empty when
				// write returns normally; with one page, objects 2, 3 and 4 are its image, content
				// stream and page.
				_iPageRefs[iPage] = writePage((PdfImage) pImages.get(0));
				pImages.remove(0);
			}

			// The page tree is written after the pages, so its offset is inserted at index 0 to
			// line up with object number 1.
			_alXrefNo.add(0, String.valueOf(_dosPDFWriter.size() - 1));
			writeObject(PAGES, PAGES);

			_alXrefNo.add(String.valueOf(_dosPDFWriter.size() - 1));
			// With one page the catalog becomes object 5 and the info dictionary object 6.
			int iCatNo = _iObjGenNo ++;
			writeObject(CATALOG, iCatNo);

			_alXrefNo.add(String.valueOf(_dosPDFWriter.size() - 1));
			int iInfo = writeDocInfo();

			// This last entry is where the xref table begins; writeXref leaves it out of the table
			// and writeFooter prints it after startxref.
			_alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
			writeXref();
			writeFooter(iCatNo, iInfo);
			
		} catch (IOException ex) {
			throw ex;
		} finally {
			// Close failures are only printed, so an exception from the writing steps is the one
			// that reaches the caller.
			if (_dosPDFWriter != null) {
				try {
					_dosPDFWriter.flush();
					_dosPDFWriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes three consecutive objects for one page and returns the number of the page dictionary,
	 * which write stores for the Kids array.
	 */
	private int writePage(PdfImage pImage) throws IOException {
		try {
			_alXrefNo.add(String.valueOf(_dosPDFWriter.size() - 1));
			int iImgNo = writeImage(pImage.getImageBuffer(), pImage
					.getWidth(), pImage.getHeight());

			_alXrefNo.add(String.valueOf(_dosPDFWriter.size() - 1));
			int iScpNo = writeImgScript(iImgNo, pImage.getWidth(), pImage
					.getHeight());

			_alXrefNo.add(String.valueOf(_dosPDFWriter.size() - 1));
			int iObjNo = _iObjGenNo++;
			_dosPDFWriter.writeBytes(String.valueOf(iObjNo));
			
			_dosPDFWriter.writeBytes(" 0 obj");
			_dosPDFWriter.writeBytes(_strLineSep);

			_dosPDFWriter.writeBytes("<< /Type /Page /Parent 1 0 R /Contents ");
			_dosPDFWriter.writeBytes(String.valueOf(iScpNo));
			_dosPDFWriter.writeBytes(" 0 R /Resources <</XObject<</Img");
			_dosPDFWriter.writeBytes(String.valueOf(iImgNo));
			_dosPDFWriter.writeBytes(" ");
			_dosPDFWriter.writeBytes(String.valueOf(iImgNo));
			
			// The media box adds 100 units to each side length; because the content stream places
			// the image at 50,50, a 200 by 100 image gets a 300 by 200 page with a 50-unit margin
			// all round.
			_dosPDFWriter.writeBytes(" 0 R>>>>/MediaBox[0 0 " + (pImage.getWidth() + 100) + " " + (pImage.getHeight() + 100) + "] >>");
			_dosPDFWriter.writeBytes(_strLineSep);
			_dosPDFWriter.writeBytes("endobj");
			_dosPDFWriter.writeBytes(_strLineSep);

			return iObjNo;
		} finally {

		}
	}

	private void writeHeader() throws IOException {
		_dosPDFWriter.writeBytes("%PDF-1.4");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("%");

		// binary marker bytes so readers treat the file as binary
		_dosPDFWriter.write(128);
		_dosPDFWriter.write(129);
		_dosPDFWriter.write(130);
		_dosPDFWriter.write(131);

		_dosPDFWriter.writeBytes(_strLineSep);
	}

	/**
	 * pImgData must already be Flate-compressed, as PdfImage does, since /Length gives its stored
	 * byte count and the filter tells readers to inflate it into width*height*3 RGB bytes.
	 */
	private int writeImage(byte[] pImgData, int pWidth, int pHeight)
			throws IOException {
		int iObjNo = _iObjGenNo ++;
		_dosPDFWriter.writeBytes(iObjNo + " 0 obj");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter
				.writeBytes("<</Type/XObject /ColorSpace/DeviceRGB /Subtype/Image /BitsPerComponent 8");
		_dosPDFWriter.writeBytes("/Width " + pWidth);
		_dosPDFWriter.writeBytes("/Length " + pImgData.length);
		_dosPDFWriter.writeBytes("/Height " + pHeight);
		_dosPDFWriter.writeBytes("/Filter/FlateDecode /Name /Img" + iObjNo + ">>");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("stream");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.write(pImgData, 0, pImgData.length);
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("endstream");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("endobj");
		_dosPDFWriter.writeBytes(_strLineSep);

		return iObjNo;
	}

	private int writeImgScript(int pImgNo, int pWidth, int pHeight) throws IOException {
		int iObjNo = _iObjGenNo ++;
		// The cm matrix scales the unit image square to pWidth by pHeight and moves it to 50,50; q
		// and Q save and restore the graphics state around the Do.
		String strCommand = "q " + pWidth + " 0 0 " + pHeight + " 50 50 cm  /Img" + pImgNo + " Do Q";
		
		// The stream is deflated, so its /Length must be the compressed size, not the length of
		// the command text.
		byte[] yCommand = compress(strCommand.getBytes("UTF-8"));

		_dosPDFWriter.writeBytes(iObjNo + " 0 obj");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("<</Length ");
		_dosPDFWriter.writeBytes(String.valueOf(yCommand.length));
		_dosPDFWriter.writeBytes(" /Filter/FlateDecode>>");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("stream");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.write(yCommand, 0, yCommand.length);
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("endstream");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("endobj");
		_dosPDFWriter.writeBytes(_strLineSep);

		return iObjNo;

	}

	/**
	 * Deflates at level 6 and collects output in 1024-byte chunks; after finish, deflate returns 0
	 * only once all output has been produced, which ends the loop.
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

	/**
	 * Writes the catalog or the page tree under the given object number; the PAGES branch reads
	 * _iPageRefs, so every page must be written first.
	 */
	private void writeObject(int pObjType, int pObjNo) throws IOException {
		_dosPDFWriter.writeBytes(String.valueOf(pObjNo));
		_dosPDFWriter.writeBytes(" 0 obj");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("<< /Type");

		switch (pObjType) {
		case CATALOG:
			_dosPDFWriter.writeBytes("/Catalog /Pages 1 0 R");
			break;

		case PAGES:
			_dosPDFWriter.writeBytes("/Pages /Count ");
			_dosPDFWriter.writeBytes(String.valueOf(_iPageRefs.length));
			_dosPDFWriter.writeBytes(" /Kids");

			_dosPDFWriter.writeBytes("[");

			StringBuffer sbPageArray = new StringBuffer(100);
			for (int iPage = 0; iPage < _iPageRefs.length; iPage ++) {
				sbPageArray.append(" ");
				sbPageArray.append(_iPageRefs[iPage]);
				sbPageArray.append(" 0 R");
			}

			// trim drops the leading space, so pages 4 and 7 give [4 0 R 7 0 R].
			_dosPDFWriter.writeBytes(sbPageArray.toString().trim());
			_dosPDFWriter.writeBytes("]");
			break;
		}

		_dosPDFWriter.writeBytes(">>");
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter.writeBytes("endobj");
		_dosPDFWriter.writeBytes(_strLineSep);
	}

	private void writeXref() throws IOException {
		// Xref offsets must be ten digits wide, so an offset of 123 is written as 0000000123.
		NumberFormat objFormat = new DecimalFormat("0000000000");

		_dosPDFWriter.writeBytes("xref");
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter.writeBytes("0 ");
		// The list has one entry per object plus the xref start, so its size also counts the free
		// entry 0.
		_dosPDFWriter.writeBytes(String.valueOf(_alXrefNo.size()));
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter.writeBytes("0000000000 65535 f");

		// the last recorded offset is the xref start, not an object
		for (int i = 0; i < _alXrefNo.size() - 1; i ++) {
			_dosPDFWriter.writeBytes(_strLineSep);
			_dosPDFWriter.writeBytes(objFormat.format(Integer
					.parseInt(_alXrefNo.get(i).toString())));
			_dosPDFWriter.writeBytes(" 00000 n");
		}

		_dosPDFWriter.writeBytes(_strLineSep);
	}

	/**
	 * Size repeats the xref count, and Root and Info point at the numbers returned for the catalog
	 * and the info dictionary.
	 */
	private void writeFooter(int pCatNo, int pInfo) throws IOException {
		_dosPDFWriter.writeBytes("trailer");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("<</Size ");
		_dosPDFWriter.writeBytes(String.valueOf(_alXrefNo.size()));

		_dosPDFWriter.writeBytes(" /Root ");
		_dosPDFWriter.writeBytes(String.valueOf(pCatNo));

		_dosPDFWriter.writeBytes(" 0 R /Info ");
		_dosPDFWriter.writeBytes(String.valueOf(pInfo));
		_dosPDFWriter.writeBytes(" 0 R >>");
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("startxref");
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter.writeBytes(_alXrefNo.get(_alXrefNo.size() - 1).toString());
		_dosPDFWriter.writeBytes(_strLineSep);

		_dosPDFWriter.writeBytes("%%EOF");
	}

	private int writeDocInfo() throws IOException {
		int iInfo = _iObjGenNo++;
		// One timestamp serves as both the creation date and the modification date.
		String strDateASN1 = getDateInASN1();

		_dosPDFWriter.writeBytes(String.valueOf(iInfo));
		_dosPDFWriter.writeBytes(" 0 obj");
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter
		.writeBytes("<</Subject(PDF File Format 1.4) /Producer(Exampleflow by Example Corp) /Creator(Example Designer) /Author(");
		_dosPDFWriter.writeBytes(escapePdfString(_strAuthor));
		_dosPDFWriter.writeBytes(")/CreationDate(D:");
		_dosPDFWriter.writeBytes(strDateASN1);
		_dosPDFWriter.writeBytes(")/ModDate(D:");
		_dosPDFWriter.writeBytes(strDateASN1);
		_dosPDFWriter.writeBytes(")>>");
		_dosPDFWriter.writeBytes(_strLineSep);
		_dosPDFWriter.writeBytes("endobj");
		_dosPDFWriter.writeBytes(_strLineSep);

		return iInfo;
	}

	// escapes characters that would end or alter a PDF literal string
	private String escapePdfString(String pValue) {
		if (pValue == null)
			return null;

		// Example: a(b) becomes a\(b\); a null value is handed back as null.
		StringBuffer sbValue = new StringBuffer(pValue.length());
		for (int i = 0; i < pValue.length(); i ++) {
			char c = pValue.charAt(i);
			if (c == '\\' || c == '(' || c == ')')
				sbValue.append('\\');
			sbValue.append(c);
		}
		return sbValue.toString();
	}

	// PDF date format: yyyyMMddHHmmss followed by +HH'mm'
	private String getDateInASN1() {
		SimpleDateFormat objFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuffer sbDate = new StringBuffer(20);
		sbDate.append(objFormat.format(Calendar.getInstance().getTime()));

		objFormat = new SimpleDateFormat("Z");
		String strTimeZone = objFormat.format(Calendar.getInstance().getTime());
		// Z yields forms such as +0530, which become +05'30' by splitting after the sign and the
		// hour digits.
		sbDate.append(strTimeZone.substring(0, 3));
		sbDate.append("'");
		sbDate.append(strTimeZone.substring(3));
		sbDate.append("'");

		return sbDate.toString();
	}
}
