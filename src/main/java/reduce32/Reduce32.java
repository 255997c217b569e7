/*
 * Compresses a file into a bit-level output file and expands such files back: whole, as one page,
 * as a set of pages, as selected lines, or from an InputStream into memory. Each public method
 * makes its own BitIo and Lzw objects, opens its files, hands them to an Lzw compress or expand
 * call and then closes them. Failure is reported as a negative short code, or as null for the
 * stream methods. Page-based expansion goes through a temporary file named midtemp.nor in the
 * working directory, which removeExtra cuts down to one page body before it is copied on. The only
 * shared state is the static needCr flag, set once when the class loads and read when selected
 * lines are written.
 */
package reduce32;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Arrays;

import reduce32.structures.BitFile;
import reduce32.structures.TagPageInfo;

public class Reduce32 implements Serializable {
    /**
     * True when the platform line separator begins with a carriage return, as with "\r\n";
     * NGAP_ExpandResultLines then ends each selected line with a carriage return before its
     * newline.
     */
    private static boolean needCr = false;

    static {
        String lineSeparator = System.getProperty("line.separator");
        // Only the first character is checked, and the length test keeps an empty separator from
        // failing in charAt, leaving the flag false.
        needCr = lineSeparator.length() >= 1 && lineSeparator.charAt(0)
                == '\r';
    }

    /**
     * Returns 0 on success, -1 when the input cannot be opened, -3 when openOutputBitFile gives
     * null, and -50 when compression, closing the bit file or any other I/O fails. The bit file is
     * closed even after a failed compression.
     */
    public short NGAP_CompressFile(String inputFile, String outputFile) {
        RandomAccessFile input = null;
        BitFile output;
        BitIo bitIo;               /* bit level files */
        Lzw lzw;
        short iRetVal = 0;
        bitIo = new BitIo();
        lzw = new Lzw();

        try {

            try {
                input = new RandomAccessFile(inputFile, "r");
            }
            catch (IOException e) {
                System.out.println(
                        "Unable to open input file." + e.getMessage());
                return -1;
            }

            if ((output = bitIo.openOutputBitFile(outputFile)) == null) {
                input.close();

                return (short) -3;
            }

            System.out.println("Output : " + output.mask);

            // A zero result from compressFile counts as success; any other value becomes -50, but
            // the input and the bit file are still closed below.
            if (lzw.compressFile(input, output, bitIo) == 0) {
                iRetVal = 0;

            }
            else {
                iRetVal = (short) -50;
            }
            input.close();

            // A failed close returns -50 even when compression itself reported success.
            if (bitIo.closeOutputBitFile(output) == 0) {
                return iRetVal;
            }
            else {
                return (short) -50;
            }

        }
        catch (IOException exec) {
            System.out.println(
                    "Unexcepted IO Error in Compress File" +
                    exec.getMessage());
            return (short) -50;

        }

    }

    /**
     * Works like NGAP_CompressFile, but opens the output through openOutputToBitFile and also
     * opens pageInfoFile for reading and writing. Codes: -1 input, -2 page info file, -3 bit file,
     * -50 compression, close or other I/O failure.
     */
    public short NGAP_CompressToFile(String inputFile, String outputFile,
                                     String pageInfoFile, short pageLength) {

        RandomAccessFile input = null;
        RandomAccessFile outPage = null;
        BitFile output;
        BitIo bitIo;               /* bit level files*/

        Lzw lzw;

        bitIo = new BitIo();
        lzw = new Lzw();

        short iRetVal = 0;

        try {

            try {

                input = new RandomAccessFile(inputFile, "r");
            }
            catch (IOException e) {
                System.out.println(
                        "Unable to open input file." + e.getMessage());
                return -1;

            }

            try {
                outPage = new RandomAccessFile(pageInfoFile, "rw");

                // Seeking to the current length keeps existing content; a newly created file has
                // length 0 and stays at offset 0.
                outPage.seek(outPage.length());

            }
            catch (IOException ex) {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
                // Only the input has been opened at this point, so it is the only file closed
                // before the -2 return.
                input.close();
                return -2;
            }

            if ((output = bitIo.openOutputToBitFile(outputFile)) ==
                null) {
                input.close();

                outPage.close();
                return (short) -3;
            }

            if (lzw.compressFile(input, output, bitIo) == 0) {

                iRetVal = 0;

            }
            else {
                iRetVal = (short) -50;
            }
            input.close();

            outPage.close();

            if (bitIo.closeOutputBitFile(output) == 0) {
                return iRetVal;
            }
            else {
                return (short) -50;
            }
        }
        catch (IOException exec) {
            System.out.println(
                    "Unexcepted IO Error in Compress File" +
                    exec.getMessage());
            return (short) -50;

        }
    }

    /*
         -1  --- bad input file
         -2  --- bad output file
      */

    public short NGAP_ExpandFile(String inputFile,
                                 String outputFile) {
        BitFile input; /* bit file to read from */
        RandomAccessFile output; /* text file to write to */

        BitIo bitIo;   /* bit level files */
        Lzw lzw;
        bitIo = new BitIo();

        lzw = new Lzw();

        try {

            // Returns -1 when the bit file cannot be opened, -2 when the output cannot be created,
            // -50 when closeInputBitFile reports -1 or an I/O error occurs, and 0 otherwise; the
            // result of expandFile does not change the code.
            if ((input = bitIo.openInputBitFile(inputFile)) ==
                null) {
                return -1;
            }

            try {
                output = new RandomAccessFile(outputFile, "rw");
                // setLength(0) truncates an existing file; "rw" alone would leave old bytes beyond
                // the end of a shorter expanded output.
                output.setLength(0);

            }

            catch (IOException e) {
                // The bit file is closed before the -2 return because the output was never opened.
                bitIo.closeInputBitFile(input);
                return -2;
            }
            lzw.expandFile(input, output, bitIo);

            if (bitIo.closeInputBitFile(input) == -1) {
                return -50;
            }
            else {
                output.close();

                return 0;
            }

        }
        catch (IOException ex) {
            System.out.println("Unexcepted error in Expand file.");
            return -50;
        }
    }

    /*
         -1  --- bad input file
         -2  --- bad output file
         -3  --- bad page info file
         -4  --- bad page info file and the input file could not be closed
         -50 --- external i/o problem
     */

    public short NGAP_ExpandPage(String inputFile,
                                 String outputFile, String pageInfoFile,
                                 int pageNo) {

        BitFile input;
        RandomAccessFile output;
        RandomAccessFile inputPage; /* text files to write from and read to */

        /* bit level files */
        BitIo bitIo;

        Lzw lzw;
        bitIo = new BitIo();

        lzw = new Lzw();

        try {

            // Files are opened in the order bit file, output, page info file. The failure paths
            // close what was already opened, and a failed closeInputBitFile changes the code: -50
            // instead of -2, and -4 instead of -3.
            if ((input = bitIo.openInputBitFile(inputFile)) == null) {
                return -1;
            }

            try {
                output = new RandomAccessFile(outputFile, "rw");
                output.setLength(0);
            }

            catch (IOException ex) {
                if (bitIo.closeInputBitFile(input) == -1) {
                    return -50;
                }
                return -2;
            }

            try {
                inputPage = new RandomAccessFile(pageInfoFile, "r");
            }

            catch (IOException ex) {
                if (bitIo.closeInputBitFile(input) == -1) {
                    return -4;
                }
                output.close();
                return -3;
            }
            // A negative result from expandPage counts as failure and is reported as -50 once the
            // files are closed.
            if (lzw.expandPage(input, output, inputPage, pageNo, bitIo) <
                0) {

                // closing the input

                if (bitIo.closeInputBitFile(input) == -1) {

                    return -50;
                }

                // closing the output
                output.close();
                inputPage.close();

                return -50;
            }

            if (bitIo.closeInputBitFile(input) == -1) {

                return -50;
            }

            output.close();
            inputPage.close();

            // removeExtra rewrites outputFile to the text between its first form feed and the next
            // one, and leaves it untouched for page 1; its return value does not affect the 0
            // returned.
            removeExtra(outputFile, pageNo);
        }

        catch (IOException exec) {
            System.out.println("Unexcepted error in the Expand page")

            ;
            return -50;
        }
        return 0;
    }

    /*
         -1  --- output file error
         -2  --- page info file error
         -3  --- mid temp out file error
         -4  --- bad input file
     */

    public short NGAP_ExpandResultPages(String inputFile,
                                        String outputFile,
                                        String pageInfoFile,
                                        TagPageInfo[] tagPageInfo,
                                        long noOfRecs) {
        BitFile input;
        Lzw lzw;

        RandomAccessFile output,
                         finalOutput,
                         inputPage;

        int i;

        // These five bytes are appended after each expanded page, so pages stay apart in the final
        // output.
        byte pageSeparator[] = {
                                13, 10, 12, 13, 10
        };

        lzw = new Lzw();

        int prevPage = 0;

        File file;

        // Copy buffer that moves each trimmed page from midtemp.nor into the final output, up to
        // 10240 bytes per read.
        int bufferCount = 10240;
        byte[] buffer = new byte[bufferCount];

        try {
            try {
                // Any existing content is discarded, so writing starts at offset 0 of an empty file.
                finalOutput = new RandomAccessFile(outputFile, "rw");
                finalOutput.setLength(0);
            }
            catch (IOException ex) {
                return -1; // final out put file error
            }

            try {
                inputPage = new RandomAccessFile(pageInfoFile, "r");

                i = 0;
            }
            catch (IOException ex) { // for page info file error
                finalOutput.close(); // closing the final output file
                return -2;
            }

            // Records are handled in array order, and a page is expanded only when its number
            // differs from the previous record's, so only consecutive duplicates merge: page
            // numbers 3, 3, 5, 3 give three expansions, of pages 3, 5 and 3. prevPage starts at 0,
            // so leading records with page 0 are skipped. noOfRecs must not exceed the array
            // length.
            for (; i < noOfRecs; i++) {

                // A new BitIo is made for each record and the compressed file is reopened for
                // every page expanded, so each expansion starts from a freshly opened bit file.
                BitIo bitIo = new BitIo();

                if (tagPageInfo[i].pageNo != prevPage) {

                    try {
                        output = new RandomAccessFile("midtemp.nor",
                                "rw");
                    }
                    catch (IOException ex) { // for mid output file error
                        finalOutput.close();
                        inputPage.close();
                        return -3;
                    }
                    prevPage = tagPageInfo[i].pageNo;
                    // The same page info handle serves every page, so it is rewound to offset 0
                    // before each expansion.
                    inputPage.seek(0);

                    if ((input = bitIo.openInputBitFile(inputFile)) ==
                        null) {
                        finalOutput.close();
                        inputPage.close();
                        output.close();
                        return -4;
                    }

                    lzw.expandPage(input, output, inputPage,
                                   tagPageInfo[i].pageNo, bitIo);
                    if (bitIo.closeInputBitFile(input) ==
                        -1) {

                        finalOutput.close();
                        inputPage.close();

                        output.close(); // mid output stream
                        return -50;
                    }
                    else {
                        output.close();
                    }

                    // removeExtra deletes midtemp.nor and writes it again with one page body, so
                    // the file is reopened below to read the trimmed content.
                    removeExtra("midtemp.nor",
                                tagPageInfo[i].pageNo);

                    try {

                        output = new RandomAccessFile("midtemp.nor",
                                "rw");
                    }
                    catch (IOException ex) {
                        finalOutput.close();
                        inputPage.close();
                        return -3;
                    }
                    int retVal1;
                    // Each write uses the count the read actually returned, so a short last read
                    // adds no stale buffer bytes.
                    while ( (retVal1 = output.read(buffer, 0, bufferCount)) !=
                           -1) {
                        finalOutput.write(buffer, 0, retVal1);
                    }

                    finalOutput.write(pageSeparator, 0, 5);
                    output.close();
                    // midtemp.nor is deleted before the next page because opening with "rw" does
                    // not truncate, so the next page starts in an empty file.
                    file = new File("midtemp.nor");
                    file.delete();
                }
            }
            finalOutput.close();
            inputPage.close();
        }

        catch (IOException exec) {
            System.out.println(
                    "unexcepted error in the ExpandResulltPage");
            return -50;
        }

        return 0;
    }

    /**
     * Writes selected lines of selected pages, appending to outputFile instead of replacing it.
     * Each run of records for one page expands that page once into midtemp.nor and trims it with
     * removeExtra. The page is then scanned line by line, comparing a running line count from 1
     * with the current record's line number. Records are expected in ascending line order within a
     * page: a repeated number, or one smaller than an earlier match, is never matched and is
     * skipped after the scan. Return codes match NGAP_ExpandResultPages.
     */
    public short NGAP_ExpandResultLines(String inputFile,
                                        String outputFile,
                                        String pageInfoFile,
                                        TagPageInfo[] tagPageInfo,
                                        long noOfRecs) {

        BitFile input;
        Lzw lzw;

        RandomAccessFile output,
                         finalOutput,
                         inputPage;

        int i = 0,
            prevPage = 0;

        int finalOutputPos = 0,
            lineNo = 0,
            outputPos = 0;

        int bytesRead;

        // Holds one line plus room for its line ending; it starts at 500 bytes and is enlarged by
        // the inner loop.
        byte lineBuffer[] = new byte[500];

        bytesRead = 0;

        int bufferCount = 10240;
        byte[] buffer = new byte[bufferCount];

        lzw = new Lzw();

        try {
            try {

                finalOutput = new RandomAccessFile(outputFile, "rw");
                // Writing starts at the current end of the file, so earlier results stay in place.
                finalOutputPos = (int) finalOutput.length();
                finalOutput.seek(finalOutputPos);

            }
            catch (IOException ex) {
                return -1;
            }

            try {

                inputPage = new RandomAccessFile(pageInfoFile, "r");

            }
            catch (IOException ex) {
                finalOutput.close();
                return -2;
            }
            i = 0;
            while (i < noOfRecs) {

                BitIo bitIo = new BitIo();

                if (tagPageInfo[i].pageNo != prevPage) {

                    try {
                        output = new RandomAccessFile("midtemp.nor",
                                "rw");
                    }
                    catch (IOException ex) { // for mid output file error
                        finalOutput.close();
                        inputPage.close();
                        return -3;
                    }
                    prevPage = tagPageInfo[i].pageNo;
                    inputPage.seek(0);

                    if ((input = bitIo.openInputBitFile(inputFile)) ==
                        null) {
                        finalOutput.close();
                        bitIo.closeInputBitFile(input);
                        output.close();
                        inputPage.close();
                        return -4;
                    }
                    lzw.expandPage(input, output, inputPage,
                                   tagPageInfo[i].pageNo, bitIo);

                    if (bitIo.closeInputBitFile(input) ==
                        -1) {

                        finalOutput.close();
                        bitIo.closeInputBitFile(input);

                        inputPage.close();
                        output.close(); // mid output stream
                        return -50;

                    }
                    else {
                        output.close();
                    }
                    removeExtra("midtemp.nor",
                                tagPageInfo[i].pageNo);
                    try {
                        output = new RandomAccessFile("midtemp.nor",
                                "rw");
                        lineNo = 0;
                    }
                    catch (IOException ex) { // for mid output file error
                        finalOutput.close();
                        inputPage.close();

                        return -3;
                    }

                    // The read in the condition only tests for end of file; the seek that follows
                    // moves back to outputPos, the start of the next unread line, so that byte is
                    // read again as part of the line. The scan stops as soon as the current record
                    // belongs to another page.
                    while ( (output.read() != -1) &&
                           (prevPage == tagPageInfo[i].pageNo)) {
                        output.seek(outputPos);
                        int j = 0;

                        // lineBuffer grows so that each line fits with its newline. A data
                        // byte 0xFF casts to -1 and is taken as end of file like a real -1.
                        while ( (lineBuffer[j] = (byte) output.read()) !=
                               '\n')
                                 {
                            if (lineBuffer[j] == -1) {
                                break;
                            }
                            j++;
                            bytesRead++;
                            if (j + 1 >= lineBuffer.length) {
                                lineBuffer = Arrays.copyOf(lineBuffer, lineBuffer.length * 2);
                            }
                        }

                        // A last line that reaches end of file without a newline ends the scan of
                        // this page and is not written.
                        if (lineBuffer[j] == -1) {
                            break;
                        }

                        // For the line "ab\n", j and bytesRead are 2 and the newline sits at index
                        // 2, so 3 bytes are written. With needCr the carriage return overwrites
                        // index 2, the newline moves to index 3 and bytesRead becomes 3, so 4
                        // bytes are written.
                        if (needCr) {
                            lineBuffer[j++] = '\r';
                            lineBuffer[j] = '\n';
                            bytesRead++;
                        }

                        lineNo++;

                        // lineNo counts lines from 1 since the temp file was reopened; a match
                        // writes the line and moves to the next record, which may match a later
                        // line of the same page.
                        if (lineNo == tagPageInfo[i].lineNo) {
                            finalOutput.write(lineBuffer, 0,
                                              bytesRead + 1);
                            finalOutputPos += (bytesRead + 1);
                            i++;
                            // Stopping here keeps the loop condition from indexing past the last
                            // record.
                            if (i >= noOfRecs) {
                                break;
                            }
                        }
                        // Remembering where the next line starts lets the end-of-file probe in the
                        // loop condition seek back to it.
                        outputPos = (int) output.getFilePointer();
                        bytesRead = 0;
                    }
                    // Records of this page that were not reached are skipped, and the next page is
                    // read from its start.
                    while (i < noOfRecs && tagPageInfo[i].pageNo == prevPage) {
                        i++;
                    }
                    // Resetting the position and count makes the next page's temp file be scanned
                    // from offset 0.
                    outputPos = 0;
                    bytesRead = 0;
                    output.close();

                    File file = new File("midtemp.nor");

                    file.delete();
                }

            }
            finalOutput.close();
            inputPage.close();
        }
        catch (IOException ex) {
            return -50;
        }

        return 0;

    }

    /**
     * Rewrites fileName so that it keeps only the text after its first form feed, up to the next
     * form feed or end of file. Returns 0 for page 1 without touching the file, -1 when the file
     * cannot be opened, -50 when it has no form feed or I/O fails, and -2 when it cannot be
     * recreated. Example: "x", a form feed, CR, LF, "body", a form feed and "y" become "body".
     */
    private int removeExtra(String fileName, int pageNo) {
        RandomAccessFile input, output;
        int character = 0;
        int i = 0;
        if (pageNo == 1) {
            return 0;
        }
        int bufferCount = 10240;
        byte[] buffer = new byte[bufferCount];

        try {

            try {
                input = new RandomAccessFile(fileName, "r");
            }
            catch (IOException ex) {
                return -1;
            }

            // skip up to the first form feed
            while ( (character = input.read()) != 12 && character != -1) {
            }
            if (character == -1) {
                input.close();
                return -50;
            }

            // A CR LF pair after the form feed is skipped. When a CR is followed by any other
            // byte, only that byte is stepped back over, so the CR is dropped. When the first byte
            // is not a CR, it is stepped back over and kept.
            character = input.read(); // getting \r
            if (character == 13) {
                character = input.read(); // getting \n
                if (character != 10) {
                    input.seek(input.getFilePointer() - 1);
                }
            }
            else {
                input.seek(input.getFilePointer() - 1);
            }

            // Copies the page body up to the next form feed or end of file; the buffer grows to
            // hold the whole page.
            while ( (character = input.read()) != 12 && character != -1) {
                if (i == buffer.length) {
                    buffer = Arrays.copyOf(buffer, buffer.length * 2);
                }
                buffer[i] = (byte) character;
                i++;
            }

            // The file is closed and deleted before it is created again, so the new file holds
            // only the i copied bytes even when the body is shorter than the old content.
            input.close();
            File file = new File(fileName);
            file.delete();
            try {
                output = new RandomAccessFile(fileName, "rw");
            }
            catch (IOException e) {
                return -2;
            }
            output.write(buffer, 0, i);

            output.close();

        }
        catch (IOException e) {
            return -50;
        }
        return 0;
    }
    /**
     * Expands a compressed stream fully in memory and returns its bytes as a ByteArrayInputStream.
     * Returns null when openInputBitStream gives null or any exception occurs; inputStream is
     * closed only after a successful expansion.
     */
    public ByteArrayInputStream NGAP_ExpandStream(InputStream inputStream) {

        BitFile input; /* bit file to read from */
        ByteArrayOutputStream oStream;
        ByteArrayInputStream iStream = null;
        BitIo bitIo; /* bit level files */
        Lzw lzw;

        try {

            oStream = new ByteArrayOutputStream();
            bitIo = new BitIo();

            if ( (input = bitIo.openInputBitStream(inputStream)) == null) {
                return null;
            }

            lzw = new Lzw();

            // The ByteArrayOutputStream created above is replaced by the one expandStream returns.
            oStream = lzw.expandStream(input, bitIo);
            iStream = new ByteArrayInputStream(oStream.toByteArray());
            inputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            iStream = null;
        }
        return iStream;
    }

    /**
     * pCompressed chooses between copying the stream unchanged and expanding it; either way the
     * result comes back as a byte array, or as null when the bit stream cannot be opened or an
     * exception occurs. inputStream is closed on success, and the output buffer is closed in the
     * finally block whenever it was created.
     */
    public byte[] NGAP_ExpandStream(InputStream inputStream, boolean
                                    pCompressed) {

        BitFile input; //bit file to read from

        ByteArrayOutputStream oStream = null;
        byte[] retArray = null;
        BitIo bitIo; //bit level files
        Lzw lzw;
        try {
            oStream = new ByteArrayOutputStream();

            if (! (pCompressed)) {

                // Copies one byte per read call; read with a length of 1 returns -1 only at end of
                // stream, so every byte is taken.
                byte[] buffer = new byte[1];
                while (inputStream.read(buffer, 0, 1) !=
                       -1) {
                    oStream.write(buffer, 0, 1);
                }
                oStream.flush();
            }
            else {
                bitIo = new BitIo();
                if ( (input = bitIo.openInputBitStream(inputStream)) ==
                    null) {
                    return null;
                }
                lzw = new Lzw();
                oStream = lzw.expandStream(input, bitIo);
            }

            inputStream.close();

            retArray = oStream.toByteArray();

        }
        catch (Exception ex) {
            ex.printStackTrace();
            inputStream = null;
            return null;

        }
        finally {
            if (oStream != null) {
                try {
                    oStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retArray;
    }
}
