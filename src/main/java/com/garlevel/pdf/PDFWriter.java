/*
 * Writes a PDF 1.4 file in which each page shows one image, sending objects straight to a
 * DataOutputStream and recording each object's byte offset as it goes. write drives the order:
 * header, then for each image an image XObject, a compressed content stream and a page, then the
 * Pages tree as object 1, the Catalog, the document info, the cross-reference table and the
 * trailer. Object numbers come from the shared counter _iObjGenNo, and offsets collect in
 * _alXrefNo in object-number order so the xref table can be written from that list directly.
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
     * Selectors passed to writeObject to choose which dictionary body to emit; they are
     * compile-time constants so they can serve as switch labels.
     */
    private final int CATALOG = 0,
            PAGES = 1;
    /**
     * Next free object number; each writer method takes one and increments it, so objects are
     * numbered in the order they are written, except object 1.
     */
    private int _iObjGenNo;
    /**
     * Object numbers of the page objects in page order, filled by write and read by writeObject to
     * build /Count and the /Kids array.
     */
    private int[] _iPageRefs;
    private File _flPDFFile;
    private String _strLineSep,
            _strAuthor;
    /**
     * Byte offsets, as decimal strings, of objects 1, 2, 3 and so on in index order, with the
     * offset of the xref table itself appended last.
     */
    private ArrayList _alXrefNo;
    private DataOutputStream _dosPDFWriter;

    public PDFWriter(File pFile, String pAuthor) {
        _flPDFFile = pFile;
        _strAuthor = pAuthor;
        // Any existing file at the path is deleted when the writer is built, before write is
        // called.
        if (_flPDFFile.exists()) _flPDFFile.delete();
        // Numbering starts at 2 because object 1 is the Pages tree, written only after all pages
        // are known but referenced by every page as /Parent 1 0 R.
        _iObjGenNo = 2;
        _strLineSep = "\n";
        _alXrefNo = new ArrayList(50);
    }

    /**
     * Each element of pImages must be a PdfImage; each is taken from the front and removed, so on
     * success the caller's list ends up empty. For one image the objects are 2 image, 3 content, 4
     * page, 1 pages, 5 catalog and 6 info, and the offset list holds 7 entries ending with the
     * xref offset.
     */
    public void write(ArrayList pImages) throws IOException {
        int iPageCount,
                iInfo,
                iPage = 0,
                iCatNo;
        try {
            _dosPDFWriter = new DataOutputStream(new FileOutputStream(_flPDFFile));
            writeHeader();
            _iPageRefs = new int[pImages.size()];
            iPageCount = pImages.size();
            while (iPage < iPageCount) {
                _iPageRefs[iPage] = writePage((PdfImage) pImages.get(0));
                pImages.remove(0);
                iPage++;
            }
            // The Pages offset is inserted at index 0 so it lines up with object 1, ahead of the
            // per-page offsets already recorded for objects 2 onward.
            _alXrefNo.add(0, String.valueOf(_dosPDFWriter.size()));
            // Pages must come after the loop because its /Count and /Kids read _iPageRefs.
            writeObject(PAGES, 1);
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            iCatNo = _iObjGenNo++;
            writeObject(CATALOG, iCatNo);
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            iInfo = writeDocInfo();
            // This final entry is where the xref table starts; writeXref skips it and writeFooter
            // prints it after startxref.
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            writeXref();
            writeFooter(iCatNo, iInfo);
        } catch (IOException ex) {
            throw ex;
        } finally {
            // The stream is flushed and closed even when writing fails; a failure while closing is
            // only printed, so it does not replace the exception already being thrown.
            if (_dosPDFWriter != null)
                try {
                    _dosPDFWriter.flush();
                    _dosPDFWriter.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
    }

    private int writePage(PdfImage pImage) throws IOException {
        int iImgNo,
                iObjNo,
                iScpNo;
        try {
            // Each offset is taken from size(), the count of bytes written so far, just before its
            // object, so these three entries belong to the image, content and page objects in
            // number order.
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            iImgNo = writeImage(pImage.getImageBuffer(), pImage.getWidth(), pImage.getHeight());
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            iScpNo = writeImgScript(iImgNo, pImage.getWidth(), pImage.getHeight());
            _alXrefNo.add(String.valueOf(_dosPDFWriter.size()));
            // The page number is taken after the image and script numbers, so the three objects of
            // a page are consecutive.
            iObjNo = _iObjGenNo++;
            _dosPDFWriter.writeBytes(String.valueOf(iObjNo));
            _dosPDFWriter.writeBytes(" 0 obj");
            _dosPDFWriter.writeBytes(_strLineSep);
            _dosPDFWriter.writeBytes("<</Type/Page/Parent 1 0 R /Contents ");
            _dosPDFWriter.writeBytes(String.valueOf(iScpNo));
            // The image is registered under the resource name Img followed by its object number,
            // the same name the content stream paints with Do.
            _dosPDFWriter.writeBytes(" 0 R /Resources <</XObject<</Img");
            _dosPDFWriter.writeBytes(String.valueOf(iImgNo));
            _dosPDFWriter.writeBytes(" ");
            _dosPDFWriter.writeBytes(String.valueOf(iImgNo));
            // page is 100 units larger than the image, leaving a 50 unit margin on each side
            _dosPDFWriter.writeBytes(" 0 R>>>>/MediaBox[0 0 "
                    + (pImage.getWidth() + 100)
                    + " "
                    + (pImage.getHeight() + 100)
                    + "]>>"
            );
            _dosPDFWriter.writeBytes(_strLineSep);
            _dosPDFWriter.writeBytes("endobj");
            _dosPDFWriter.writeBytes(_strLineSep);
            return iObjNo;
        } catch (Throwable e) {
            throw e;
        }
    }

    private void writeHeader() throws IOException {
        _dosPDFWriter.writeBytes("%PDF-1.4");
        _dosPDFWriter.writeBytes(_strLineSep);
        // comment line with high bytes marks the file as binary
        _dosPDFWriter.writeBytes("%");
        _dosPDFWriter.write(128);
        _dosPDFWriter.write(129);
        _dosPDFWriter.write(130);
        _dosPDFWriter.write(131);
        _dosPDFWriter.writeBytes(_strLineSep);
    }

    /**
     * The buffer is written verbatim as the stream body; since the dictionary declares FlateDecode
     * with 8-bit DeviceRGB, pImgData must already be deflated RGB samples for pWidth by pHeight
     * pixels, and /Length is its byte count.
     */
    private int writeImage(byte[] pImgData, int pWidth, int pHeight)
            throws IOException {
        int iObjNo = _iObjGenNo++;
        _dosPDFWriter.writeBytes(iObjNo + " 0 obj");
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("<</Type/XObject /ColorSpace/DeviceRGB /Subtype/Image /BitsPerComponent 8/Width "
                        + pWidth
                        + "/Length "
                        + pImgData.length
                        + "/Height "
                        + pHeight
                        + "/Filter/FlateDecode /Name /Img"
                        + iObjNo
                        + ">>"
        );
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

    /**
     * The content stream scales the image's unit square to pWidth by pHeight and moves it to 50,50
     * inside q and Q, so the matrix change stays local. For a 200 by 100 image in object 2 it
     * reads q 200 0 0 100 50 50 cm /Img2 Do Q, and it is deflated before writing, so /Length is
     * the compressed size.
     */
    private int writeImgScript(int pImgNo, int pWidth, int pHeight)
            throws IOException {
        int iObjNo = _iObjGenNo++;
        String strCommand = "q " + pWidth + " 0 0 " + pHeight + " 50 50 cm  /Img" + pImgNo + " Do Q";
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
     * Deflates the whole input at level 6 in 1024-byte chunks; after finish the loop runs until
     * deflate yields no more bytes, and end releases the deflater's resources.
     */
    private byte[] compress(byte[] pImgData) throws IOException {
        int iByteCompressed;
        byte[] yComBuf;
        Deflater compresser;
        ByteArrayOutputStream baosComp;

        baosComp = null;
        try {
            yComBuf = new byte[1024];
            compresser = new Deflater(6);
            compresser.setInput(pImgData);
            compresser.finish();
            baosComp = new ByteArrayOutputStream();
            iByteCompressed = 0;
            while ((iByteCompressed = compresser.deflate(yComBuf, 0, yComBuf.length)) != 0)
                baosComp.write(yComBuf, 0, iByteCompressed);

            compresser.end();
            baosComp.flush();
            return baosComp.toByteArray();
        } finally {
            if (baosComp != null) baosComp.close();
        }
    }

    /**
     * Writes object pObjNo as either the Catalog, which points to the Pages tree at 1 0 R, or the
     * Pages tree listing every page in _iPageRefs.
     */
    private void writeObject(int pObjType, int pObjNo) throws IOException {
        _dosPDFWriter.writeBytes(String.valueOf(pObjNo));
        _dosPDFWriter.writeBytes(" 0 obj");
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("<</Type");
        switch (pObjType) {
            case CATALOG:
                _dosPDFWriter.writeBytes("/Catalog /Pages 1 0 R");
                break;

            case PAGES:
                _dosPDFWriter.writeBytes("/Pages /Count ");
                _dosPDFWriter.writeBytes(String.valueOf(_iPageRefs.length));
                _dosPDFWriter.writeBytes(" /Kids");
                _dosPDFWriter.writeBytes("[");
                // Each reference gets a leading space and the trim drops the first one, so three
                // pages give [4 0 R 7 0 R 10 0 R].
                StringBuffer sbPageArray = new StringBuffer(100);
                for (int iPage = 0; iPage < _iPageRefs.length; iPage++) {
                    sbPageArray.append(" ");
                    sbPageArray.append(_iPageRefs[iPage]);
                    sbPageArray.append(" 0 R");
                }
                _dosPDFWriter.writeBytes(sbPageArray.toString().trim());
                _dosPDFWriter.writeBytes("]");
                break;
        }
        _dosPDFWriter.writeBytes(">>");
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("endobj");
        _dosPDFWriter.writeBytes(_strLineSep);
    }

    /**
     * The count in the header equals the number of list entries: the free entry for object 0 plus
     * one per object, since the list's last element is the xref offset rather than an object.
     */
    private void writeXref() throws IOException {
        NumberFormat objFormat = new DecimalFormat("0000000000");
        _dosPDFWriter.writeBytes("xref");
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("0 ");
        _dosPDFWriter.writeBytes(String.valueOf(_alXrefNo.size()));
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("0000000000 65535 f ");
        // last entry holds the offset of the xref table itself
        for (int i = 0; i < _alXrefNo.size() - 1; i++) {
            // Each entry is ten offset digits, a space, generation 00000, a space, n and a space,
            // followed by the newline written at the top of the next pass or after the loop, so
            // every line is 20 bytes.
            _dosPDFWriter.writeBytes(_strLineSep);
            _dosPDFWriter.writeBytes(objFormat.format(Integer
                    .parseInt(_alXrefNo.get(i).toString())));
            _dosPDFWriter.writeBytes(" 00000 n ");
        }
        _dosPDFWriter.writeBytes(_strLineSep);
    }

    /**
     * Size repeats the entry count from the xref header; Root and Info name the catalog and info
     * objects, and startxref gives the xref offset saved last in the list.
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

    /**
     * Both date fields reuse one timestamp taken once, and the author is escaped so parentheses or
     * backslashes cannot end the literal early.
     */
    private int writeDocInfo() throws IOException {
        int iInfo = _iObjGenNo++;
        String strDateASN1 = getDateInASN1();
        _dosPDFWriter.writeBytes(String.valueOf(iInfo));
        _dosPDFWriter.writeBytes(" 0 obj");
        _dosPDFWriter.writeBytes(_strLineSep);
        _dosPDFWriter.writeBytes("<</Subject(PDF File Format 1.4)" +
                " /Producer(Acme Workflow by Acme Corporation)" +
                " /Creator(Acme Forms Designer)" +
                " /Author(");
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

    // escapes characters that would end or break a PDF literal string
    private static String escapePdfString(String pValue) {
        if (pValue == null) return null;
        StringBuffer sbEscaped = new StringBuffer(pValue.length() + 8);
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            // For example a(b) becomes a\(b\); a null input is returned as null.
            if (c == '\\' || c == '(' || c == ')') sbEscaped.append('\\');
            sbEscaped.append(c);
        }
        return sbEscaped.toString();
    }

    // PDF date form: yyyyMMddHHmmss followed by the zone as +HH'mm'
    private String getDateInASN1() {
        SimpleDateFormat objFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        StringBuffer sbDate = new StringBuffer(20);
        sbDate.append(objFormat.format(Calendar.getInstance().getTime()));
        objFormat = new SimpleDateFormat("Z");
        String strTimeZone = objFormat.format(Calendar.getInstance().getTime());
        // SimpleDateFormat's Z gives the zone as a sign and four digits, so +0530 is split into
        // +05 and 30 and written as +05'30'.
        sbDate.append(strTimeZone.substring(0, 3));
        sbDate.append("'");
        sbDate.append(strTimeZone.substring(3));
        sbDate.append("'");
        return sbDate.toString();
    }
}
