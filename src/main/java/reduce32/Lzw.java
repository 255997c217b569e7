/*
 * Compresses and expands bytes with LZW, moving codes through BitIo at a width that starts at 9
 * bits and grows to at most 15. Codes 256 to 259 are control codes and dictionary strings start at
 * 260. The compressor writes BUMP_CODE before each width increase and FLUSH_CODE before each
 * dictionary reset, so a decoder can mirror both steps. The dictionary, next code and width are
 * instance fields shared by all methods, and initializeStorage must run before
 * initializeDictionary. expandPage also uses PageInfo records to emit just one page's bytes.
 */
package reduce32;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import reduce32.structures.BitFile;
import reduce32.structures.Dictionary;
import reduce32.structures.PageInfo;

public class Lzw {

	private static int BITS = 15;
	private static int MAX_CODE = (1 << BITS) - 1;
	private static int TABLE_SIZE = 35023;
	/**
	 * TABLE_BANKS is (35023 >>> 8) + 1 = 137, so dict gets 137 * 256 = 35072 slots, which covers
	 * every hash index below TABLE_SIZE.
	 */
	private static int TABLE_BANKS = (TABLE_SIZE >>> 8) + 1;

	private static int END_OF_STREAM = 256;
	private static int BUMP_CODE = 257;
	private static int FLUSH_CODE = 258;
	private static int END_OF_PAGE = 259;
	private static int FIRST_CODE = 260;
	private static int UNUSED = -1;

	private static String compressionName = "LZW 15 Bit Variable Rate Encoder";
	private static String usage = "in-file out-file";

	/**
	 * Compression treats dict as an open-addressed hash table indexed through findChildNode;
	 * expansion indexes it directly by code.
	 */
	Dictionary[] dict = new Dictionary[TABLE_BANKS * 256];

	PageInfo pageInfo = new PageInfo();

	private char[] decodeStack = new char[TABLE_SIZE];

	private int nextCode;
	private int currentCodeBits;
	private int nextBumpCode;

	/**
	 * Resets codeValue and the counters but leaves parentCode and character in place; those are
	 * overwritten as new codes are assigned.
	 */
	private void initializeDictionary() {

		try {
			for (int i = 0; i < TABLE_SIZE; ++i) {
				dict[i].codeValue = UNUSED;

			}
		} catch (ArrayIndexOutOfBoundsException ex) {

		}

		nextCode = FIRST_CODE;
		currentCodeBits = 9;
		nextBumpCode = 511;

	}

	/**
	 * Allocates a new Dictionary in every slot; initializeDictionary dereferences each slot, so it
	 * must come after this call.
	 */
	public void initializeStorage() {
		try {
			for (int i = 0; i < (TABLE_BANKS * 256); i++)
				dict[i] = new Dictionary();

		} catch (ArrayIndexOutOfBoundsException e) {

		}

	}

	public int compressFile(RandomAccessFile input, BitFile output, BitIo bitIo) {
		int character, index;
		int lineCount = 1;
		int iRetVal = 0;
		int BUFSIZE = 65536;
		int bufPos = 0;
		float bufCount = 0;
		float prevCompressionRatio = 0;
		byte[] buffer = new byte[BUFSIZE];

		boolean dictNotInit = false;
		int stringCode=0;

		try 
		{

			initializeStorage();
			initializeDictionary();
			// The first byte becomes the current string; with empty input it becomes END_OF_STREAM
			// instead.
			if ((stringCode = input.read()) == -1) {
				stringCode = END_OF_STREAM;
			}
			while ((character = input.read()) != -1) {
				// A hit extends the current string by this byte; a miss records the new string,
				// emits the current string's code and restarts from this byte.
				index = findChildNode(stringCode, character);
				if (dict[index].codeValue != UNUSED)
					stringCode = dict[index].codeValue;
				else 
				{
					dict[index].codeValue = nextCode++;
					dict[index].parentCode = stringCode;
					dict[index].character = (char) character;
					if (bitIo.outputBits(output, stringCode, currentCodeBits) == -1)
						return (-2);
					stringCode = character;
					// Example: assigning code 32767 makes nextCode 32768, which is past MAX_CODE,
					// so FLUSH_CODE is written and the dictionary restarts at 260 with 9 bits.
					if (nextCode > MAX_CODE) {
						if (bitIo.outputBits(output, FLUSH_CODE, currentCodeBits) == -1)
							return (-2);
						initializeDictionary();
					} else if (nextCode > nextBumpCode) {
						if (bitIo.outputBits(output, BUMP_CODE, currentCodeBits) == -1)
							return (-2);
						currentCodeBits++;
						nextBumpCode <<= 1;
						nextBumpCode |= 1;
					}
				}
			}
		
			// A partly filled last byte stays in the BitFile until closeOutputBitFile writes it.
			if (bitIo.outputBits(output, stringCode, currentCodeBits) == -1)
				return (-2);
			if (bitIo.outputBits(output, END_OF_STREAM, currentCodeBits) == -1)
				return (-2);
		
			return (0);

		}catch (IOException ex) {

			return -50;

		}

	}

	public int expandFile(BitFile input, RandomAccessFile output, BitIo bitIo) {
		int newCode, oldCode;
		int character,count;
		int BUFSIZE = 65536;
		int bufPos = 0;
		byte[] buffer = new byte[BUFSIZE];
		initializeStorage();
		
		try {
			while(true)
			{
			// Each pass decodes one dictionary generation; FLUSH_CODE breaks the inner loop and
			// returns here to reset.
			initializeDictionary();
			// inputBits returns 0x100 at end of file, so truncated input ends here the same way as
			// an END_OF_STREAM code.
			if ((oldCode = bitIo.inputBits(input, currentCodeBits)) == END_OF_STREAM) 
			{
				if (bufPos > 0) 
				{
					output.write(buffer, 0, bufPos);
					bufPos = 0;
				}
				return (0);
			}
			character = oldCode;
			buffer[bufPos++] = (byte) oldCode;
			if (bufPos >= BUFSIZE) 
			{
				output.write(buffer, 0, bufPos);
				bufPos = 0;
			}
			
			while (true) 
			{
				if (currentCodeBits > BITS || nextCode >= dict.length)
					throw new IOException("Invalid code in compressed data");
				newCode = bitIo.inputBits(input, currentCodeBits);
				if (newCode > nextCode)
					throw new IOException("Invalid code in compressed data");
				if (newCode == END_OF_STREAM)
				{
					if (bufPos > 0)
					{
						output.write(buffer, 0, bufPos);
						bufPos = 0;
					}
					return(0);
				}
								
				if (newCode == FLUSH_CODE)
					break;
				if (newCode == BUMP_CODE) 
				{
					currentCodeBits++;
					continue; 
				}
				// A code equal to nextCode is not defined yet; its string is the previous string
				// plus that string's first byte, so that byte goes at the stack bottom beneath
				// oldCode's bytes.
				if (newCode >= nextCode)
				{
					decodeStack[0] = (char) character;
					count = decodeString(1, oldCode);
				} 
				   else
				
					count = decodeString(0, newCode);
				
				// The stack top is the first byte of the string just decoded, and it completes the
				// entry added below, one step behind the compressor.
				character = decodeStack[count - 1];
				while (count > 0) 
				{
					buffer[bufPos++] = (byte) decodeStack[--count];
			
					if (bufPos >= BUFSIZE)
					{
						output.write(buffer, 0, bufPos);
						bufPos = 0;
					}
				}

				dict[nextCode].parentCode = oldCode;
				dict[nextCode].character = (char) character;
				nextCode++;
				oldCode = newCode;
			}
			/* while(true) */
			
			
		}/* while(true) */
		 }catch (IOException ex) {
				return (-1);     
		}
		
	}

	public int expandPage(BitFile input, RandomAccessFile output,
			RandomAccessFile inputPage, int page, BitIo bitIo) {
		int newCode;
		int oldCode;
		int character;
		int count;
		int i;
		int retVal, outputStart = 0, lastWord = 0;
		long pageCount = 0;
		int BUFSIZE = 65536;
		int bufPos = 0;
		byte[] buffer = new byte[BUFSIZE];
		initializeStorage();
		// Reads page records in sequence, so pageInfo ends up holding the last of them; -1 and -2
		// from readFromFile are passed through.
		for (i = 0; i < page; i++) {
			if ((retVal = pageInfo.readFromFile(inputPage)) == -1)
				return ((int) -1);
			else if (retVal == -2)
				return ((int) -2);
		}
		try {
			if (pageInfo.pageCount == 0) {
				outputStart = 1;
			}
			// A nonzero flushPos restarts decoding at a dictionary reset; flushMask restores the
			// bit position, and a partly consumed byte is read back into rack.
			if (pageInfo.flushPos != 0) {
				input.file.seek(pageInfo.flushPos);
				input.mask = (byte) pageInfo.flushMask;
				if (input.mask != (byte) 0x80)
					input.rack = (short) input.file.read();
			}
			initializeDictionary();
			
			/* All codes must be less then 2^15 */
			
			if ((oldCode = (short) bitIo.inputBits(input, currentCodeBits)) == END_OF_STREAM) {
				if (bufPos > 0) {
					
					output.write(buffer, 0, bufPos);
					bufPos = 0;
				}
				return (0);
			}
			character = oldCode;
			if (outputStart == 1) {

				buffer[bufPos++] = (byte) oldCode;
				if (bufPos >= BUFSIZE) {
					output.write(buffer, 0, bufPos);
					bufPos = 0;
				}
			}
			while (true) {
				
				if (currentCodeBits > BITS || nextCode >= dict.length)
					throw new IOException("Invalid code in compressed data");
				newCode = (short) bitIo.inputBits(input, currentCodeBits);
				if (newCode > nextCode)
					throw new IOException("Invalid code in compressed data");
				if (newCode == END_OF_STREAM) {
					if (bufPos > 0) {
						
						output.write(buffer, 0, bufPos);
						bufPos = 0;
					}
					return (0);
				}
				/*
				 * This should only happen when the flush code is sent exactly
				 * as the dictionary becomes full.
				 */
				if (newCode == FLUSH_CODE) {
					if (bufPos > 0) {
						output.write(buffer, 0, bufPos);
						bufPos = 0;
					}
					return (0);
				}
				// Output begins after pageInfo.pageCount END_OF_PAGE markers, or at once when that
				// count is zero. A marker seen while already writing sets lastWord, so one more
				// code is written before the method returns.
				if (newCode == END_OF_PAGE) {
					pageCount++;

					if (outputStart == 1)
						lastWord = 1; // stop after the next decoded code
					else {
						if (pageInfo.pageCount == pageCount) {

							outputStart = 1;
							count = 0;
						}
					}
					continue;
				}
				if (newCode == BUMP_CODE) {
					currentCodeBits++;
					continue;
				}
				if (newCode >= nextCode) {
					decodeStack[0] = (char) character;
					count = decodeString(1, oldCode);
				} else
					count = decodeString(0, newCode);
				character = decodeStack[count - 1];
				if (outputStart == 1) {
					try {
						while (count > 0) {

							buffer[bufPos++] = (byte) decodeStack[--count];

							if (bufPos >= BUFSIZE) {
								output.write(buffer, 0, bufPos);
								bufPos = 0;
							}
						}
					} catch (IOException ex) {
						return (-3);
					}
				} else
					count = 0;
				if (lastWord == 1) {
					if (bufPos > 0) {
						output.write(buffer, 0, bufPos);
						bufPos = 0;
					}
					return (0);
				}
				dict[nextCode].parentCode = oldCode;
				dict[nextCode].character = (char) character;
				nextCode++;
				oldCode = newCode;

			}// while

		} catch (IOException ex) {
			return -50;
		}

	}

	/**
	 * Puts the byte in the high bits and XORs in the parent code. For example, 'A' (65) after code
	 * 260 gives 8320 ^ 260 = 8580, with offset 35023 - 8580 = 26443. Probes step back by that
	 * offset, wrapping by TABLE_SIZE, until they reach a free slot or the matching pair.
	 */
	private final int findChildNode(int parentCode, int childCharacter) {
		int index;
		int offset;
		Dictionary[] xdict = dict;

		index = (childCharacter << (BITS - 8)) ^ parentCode;
		if (index == 0)
			offset = 1;
		else
			offset = TABLE_SIZE - index;
		while (true) {
			if (xdict[index].codeValue == UNUSED)
				return (index);
			if (xdict[index].parentCode == parentCode
					&& xdict[index].character == (char) childCharacter)
				return (index);
			if (index >= offset)
				index -= offset;
			else
				index += TABLE_SIZE - offset;
		}
	} // findChildNode

	/**
	 * Follows parent links down to a literal byte, pushing one byte per link from position count,
	 * and returns the new stack height.
	 */
	private int decodeString(int count, int code) {
		while (code > 255) {
			decodeStack[count++] = dict[code].character;
			code = dict[code].parentCode;
		}
		decodeStack[count++] = (char) code;
		return (count);
	}

	/**
	 * Decodes like expandFile, but reads through inputBitsfromStream, which relies on state set by
	 * openInputBitStream, and collects the bytes in memory; any exception returns null.
	 */
	public ByteArrayOutputStream expandStream(BitFile input, BitIo bitIo) {
		int newCode, oldCode;
		int character,count;
		int BUFSIZE = 65536;
		int bufPos = 0;
		byte[] buffer = new byte[BUFSIZE];
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		
		initializeStorage();
		
		try {
			while(true)
			{
			
			initializeDictionary();
			if ((oldCode = bitIo.inputBitsfromStream(input, currentCodeBits)) == END_OF_STREAM) 
			{
				if (bufPos > 0) 
				{
					oStream.write(buffer, 0, bufPos);
					bufPos = 0;
				}
				return (oStream);
			}
			character = oldCode;
			buffer[bufPos++] = (byte) oldCode;
			if (bufPos >= BUFSIZE) 
			{
				oStream.write(buffer, 0, bufPos);
				bufPos = 0;
			}
			
			while (true) 
			{
				if (currentCodeBits > BITS || nextCode >= dict.length)
					throw new IOException("Invalid code in compressed data");
				newCode = bitIo.inputBitsfromStream(input, currentCodeBits);
				if (newCode > nextCode)
					throw new IOException("Invalid code in compressed data");
				if (newCode == END_OF_STREAM)
				{
					if (bufPos > 0)
					{
						oStream.write(buffer, 0, bufPos);
						bufPos = 0;
					}
					return(oStream);
				}
								
				if (newCode == FLUSH_CODE)
					break;
				if (newCode == BUMP_CODE) 
				{
					currentCodeBits++;
					continue; 
				}
				if (newCode >= nextCode)
				{
					decodeStack[0] = (char) character;
					count = decodeString(1, oldCode);
				} 
				   else
				
					count = decodeString(0, newCode);
				
				character = decodeStack[count - 1];
				while (count > 0) 
				{
					buffer[bufPos++] = (byte) decodeStack[--count];
			
					if (bufPos >= BUFSIZE)
					{
						oStream.write(buffer, 0, bufPos);
						bufPos = 0;
					}
				}

				dict[nextCode].parentCode = oldCode;
				dict[nextCode].character = (char) character;
				nextCode++;
				oldCode = newCode;
			}
			/* while(true) */
			
			
		}/* while(true) */
		 }catch (Exception ex) {
				return null;     
		}
		

		
	}
}
