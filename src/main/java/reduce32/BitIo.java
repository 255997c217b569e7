package reduce32;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

import reduce32.structures.BitFile;

public class BitIo {

	/**
	 * The buffer is shared by reading and writing. On input, bufPos is the next byte to take and
	 * iRetVal is the byte count from the last fill.
	 */
	static int bufSize = 65536;
	byte[] buffer = new byte[bufSize];
	char[] charbuffer = new char[bufSize];
	byte[] streamlength = new byte[8];

	int bufPos = 0;
	int iRetVal = 0;
	int bufCount = 0;
	int ibyteTobeRead = 0;

	public BitFile openOutputBitFile(String fileName) {
		// Open the file 'fileName' for output. If there is an error, return null;
		// otherwise, return the opened bit file.
		BitFile bitFile = new BitFile();
		if (bitFile == null) {
			return (null);
		}
		try {
			bitFile.file = new RandomAccessFile(fileName, "rw");
			bitFile.file.setLength(0);
			bitFile.rack = 0;
			bitFile.mask = (byte) 0x80;
			bitFile.pacifierCounter = 0;
		} catch (IOException ex) {
			System.out.println("IOException " + ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		return (bitFile);
	}// openOutputBitFile

	public BitFile openOutputToBitFile(String fileName) {
		// Open the file 'fileName' for appending output. If there is an error,
		// return null; otherwise, return the opened bit file.
		BitFile bitFile = new BitFile();
		if (bitFile == null) {
			return (null);
		}
		try {
			bitFile.file = new RandomAccessFile(fileName, "rw");
			// Seeking to the current length makes later writes append instead of overwrite.
			bitFile.file.seek(bitFile.file.length());
			bitFile.rack = 0;
			bitFile.mask = (byte) 0x80;
			bitFile.pacifierCounter = 0;
		} catch (IOException ex) {
			System.out.println("IOException " + ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		return (bitFile);
	}// openOutputToBitFile

	/***********************************************************************
	 ** Function openInputBitFile() ** ** Open the file 'fileName' for input. If
	 * there is an error, return null; ** otherwise, return the opened bit
	 * file.
	 ***********************************************************************/
	public BitFile openInputBitFile(String fileName) {
		BitFile bitFile = new BitFile();
		if (bitFile == null) {
			return (null);
		}
		try {
			bitFile.file = new RandomAccessFile(fileName, "r");
			bitFile.rack = 0;
			bitFile.mask = (byte) 0x80;
			bitFile.pacifierCounter = 0;
			// The first block is loaded here, so inputBits starts from buffer position 0 without
			// reading again. An empty file yields null.
			if ((iRetVal = bitFile.file.read(buffer)) != -1) {
				return (bitFile);
			} else {
				bitFile.file.close();
				return (null);
			}
		} catch (IOException ex) {
			System.out.println("IOException " + ex.getMessage());
			ex.printStackTrace();
			if (bitFile.file != null) {
				try {
					bitFile.file.close();
				} catch (IOException e) {
				}
			}
			return null;
		}
	}

	/***********************************************************************
	 ** Function openInputBitStream() ** ** Read the data length stored at the
	 * start of the stream and fill the buffer. If there is an error, return
	 * null; ** otherwise, return the bit file.
	 ***********************************************************************/
	public BitFile openInputBitStream(InputStream iStream) {
		int iReminder = 0;
		int iByteRead = 0;
		BitFile bitFile = new BitFile();
		DataInputStream in = new DataInputStream(iStream);
		if (bitFile == null) {
			return (null);
		}
		try {
			bitFile.iStream = iStream;
			bitFile.rack = 0;
			bitFile.mask = (byte) 0x80;
			bitFile.pacifierCounter = 0;
			int itempRetVal=0,Length;
			
			 // The stream starts with an 8-byte big-endian length, which is cast to int. Larger
			 // payloads are read in bufSize chunks: 100000 gives 65536 now and leaves 34464 in
			 // ibyteTobeRead.
			 Length=(int)in.readLong();

			if (Length > bufSize) {
				iReminder = Length-bufSize;

				Length=ibyteTobeRead = bufSize;
				
			} else
				ibyteTobeRead = Length;
			itempRetVal=bitFile.iStream.read(buffer);
			iByteRead=itempRetVal;
			
			// A single read may return fewer bytes than asked for, so keep reading into the rest
			// of the buffer.
			while(itempRetVal !=ibyteTobeRead && iByteRead <bufSize)
			{
				if (itempRetVal == -1)
					return (null);
				ibyteTobeRead = ibyteTobeRead - itempRetVal;

				itempRetVal=bitFile.iStream.read(buffer, Length-ibyteTobeRead, ibyteTobeRead);
				iByteRead=iByteRead+itempRetVal;

			}
					

			iRetVal = iByteRead;
			if (iRetVal == -1)
				return (null);
			if (iReminder != 0) {

				ibyteTobeRead = iReminder;

			}
			
			return (bitFile);
		} catch (IOException ex) {
			System.out.println("IOException " + ex.getMessage());
			ex.printStackTrace();
			return null;
		} finally {
			try {
				// The stream stays open only while bytes remain for inputBitsfromStream to fetch.
				if (iReminder == 0)
					 in.close();
					 
			} catch (IOException e) {
				System.out.println("IOException " + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	public int closeOutputBitFile(BitFile bitFile) {
		// Close the bitfile opened with openOutputBitFile(), writing out the
		// last partially filled byte.
		try {
			if (bitFile.mask != (byte) 0x80) {
				buffer[0] = (byte) (bitFile.rack);
				bitFile.file.write(buffer, 0, 1);
			}
			bitFile.file.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return -1;
		}
		// Returns -1 on error, otherwise 0.
		return (0);
	}// closeOutputBitFile

	/***********************************************************************
	 ** Function closeInputBitFile() ** ** Close the bitfile opened with
	 * openInputBitFile().
	 ***********************************************************************/
	public int closeInputBitFile(BitFile bitFile) {
		try {
			bitFile.file.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return -1;
		}
		// Returns -1 on error, otherwise 0.
		return (0);
	} // closeInputBitFile

	/***********************************************************************
	 ** Function outputBits() ** ** Output the bits stored in unsigned integer
	 * 'code' to the ** specified BIT file. The low order 'count' bits in 'code'
	 * are ** writen to the file.
	 ***********************************************************************/
	public final int outputBits(BitFile bitFile, int code, int count) {
		// The low count bits of code are written most significant first. For count 9 and code 260,
		// the bits 100000100 go out in that order.
		int mask = 0x01 << (count - 1);

		while (mask != 0) {

			if ((mask & code) != 0)
				bitFile.rack |= bitFile.mask;
			bitFile.mask >>>= 1;
			// The byte mask is promoted to int with its sign before the shift: (byte)0x80 >>> 1
			// casts back to 0xC0. Clearing bit 7 gives the intended 0x40.
			bitFile.mask &= 0x7f;
			// Once eight bits are packed, the byte is written and the rack starts over at the top
			// bit.
			if (bitFile.mask == 0) {
				try {
					buffer[0] = (byte) bitFile.rack;
					bitFile.file.write(buffer, 0, 1);
					bitFile.rack = 0;
					bitFile.mask = (byte) 0x80;
				} catch (IOException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					return -1;
				}

			}
			mask >>>= 1;
		}
		return 0;
	} // outputBits

	/***********************************************************************
	 ** Function inputBits() ** ** Read 'bitCount' bits from the bitfile ** **
	 * Function returns: The value read from the bit file, ** 256 at end of
	 * file and 0 on a read error. **
	 ***********************************************************************/
	public final int inputBits(BitFile bitFile, int bitCount) {
		int mask = 0x01 << (bitCount - 1);
		int returnValue = 0;

		try {
			while (mask != 0) {
				// A fresh byte is loaded only when the mask is back at the top bit.
				if (bitFile.mask == (byte) 0x80) {
					if (bufPos >= bufSize || bufPos >= iRetVal) {
						bufPos = 0;
						iRetVal = bitFile.file.read(buffer);
						// End of file gives 0x100, which Lzw reads as END_OF_STREAM.
						if (iRetVal == -1)
							return 0x100;
						bitFile.rack = buffer[bufPos++];
					} else {
						bitFile.rack = buffer[bufPos++];
					}

					bitFile.pacifierCounter++;
				}
				if ((bitFile.rack & bitFile.mask) != 0)
					returnValue |= mask;
				mask >>>= 1;
				mask &= 0x7fffffff;
				bitFile.mask >>>= 1;
				bitFile.mask &= 0x7f;
				// Wrapping to 0x80 makes the next bit load a new byte.
				if (bitFile.mask == 0) {
					bitFile.mask = (byte) 0x80;
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return 0;
		}
		return (returnValue);
	}// inputBits

	final public int inputBitsfromStream(BitFile bitFile, int bitCount) {
		int mask = 0x01 << (bitCount - 1);
		int returnValue = 0,itempRetVal=0;
		int iByteRead=0;
		try {
			while (mask != 0) {
				if (bitFile.mask == (byte) 0x80) {
					if (bufPos >= bufSize || bufPos >= iRetVal) {
						bufPos = 0;
						// Each refill takes up to bufSize of the remaining length. The stream is
						// closed after the last chunk.
						buffer = new byte[bufSize];

						int iReminder = 0;
						
						if (ibyteTobeRead > bufSize) {

							iReminder = ibyteTobeRead - bufSize;
							ibyteTobeRead = bufSize;
						}
						final int Length = ibyteTobeRead;
						itempRetVal=bitFile.iStream.read(buffer);
						iByteRead=itempRetVal;
						while(itempRetVal !=ibyteTobeRead && iByteRead <bufSize)
						{
							ibyteTobeRead = ibyteTobeRead - itempRetVal;							
							itempRetVal=bitFile.iStream.read(buffer, Length-ibyteTobeRead, ibyteTobeRead);
							iByteRead=iByteRead+itempRetVal;
						}
							
												
						iRetVal =iByteRead;
						if (iReminder != 0)
							ibyteTobeRead = iReminder;
						else
							bitFile.iStream.close();
						if (iRetVal == -1)
							return 0x100;
						bitFile.rack = buffer[bufPos++];
					} else {
						bitFile.rack = buffer[bufPos++];
					}
					bitFile.pacifierCounter++;
				}
				if ((bitFile.rack & bitFile.mask) != 0)
					returnValue |= mask;
				mask >>>= 1;
				mask &= 0x7fffffff;
				bitFile.mask >>>= 1;
				bitFile.mask &= 0x7f;
				if (bitFile.mask == 0) {
					bitFile.mask = (byte) 0x80;
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return 0;
		}
		return returnValue;
	}

/*******************************************************************
** Big endian: the first byte is the most significant
*******************************************************************/
public int byteArrayToInt(byte[] b){
    // Example: {0x01, 0x02} gives 258. Bytes beyond the last four shift out of the int.
    int value = 0;
    for (int i = 0; i < Array.getLength(b); i++) {
        int shift = ((Array.getLength(b)-1) - i) * 8;
        value += (b[i] & 0x00FF) << shift;
    }
    return value;
}
}
