/*
 * Stores four values to and from a fixed 12-byte little-endian record at the file's current
 * position. writeInFile packs the fields into one buffer with the private encoders and writes it
 * in one call. readFromFile reads 12 bytes and decodes them in the same order. Both methods return
 * 12 on success and -2 if an IOException is caught.
 */
package reduce32.structures;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PageInfo 
{
	public int				flushPos 	= 0;
	public short 			flushMask	= 0;
	public short			flushRack	= 0;
	public int 				pageCount	= 0;
	
	public int writeInFile(RandomAccessFile file)
	{
		// Layout is flushPos in bytes 0-3, flushMask in bytes 4-5, flushRack in bytes 6-7 and
		// pageCount in bytes 8-11.
		int returnVal = 12;
		byte [] byteBuffer = new byte[12];
		try
		{
			this.intToByteArray(byteBuffer, 0, this.flushPos);
			this.shortToByteArray(byteBuffer, 4, this.flushMask);
			this.shortToByteArray(byteBuffer, 6, this.flushRack);
			this.intToByteArray(byteBuffer, 8, this.pageCount);
			file.write(byteBuffer, 0, byteBuffer.length);
		}
		catch (IOException e)
		{
			returnVal = -2;
		}
		
		return returnVal;
	}
	
	public int readFromFile(RandomAccessFile file)
	{
		int returnVal = 12;
		byte [] byteBuffer = new byte[12];
		try
		{
			file.read(byteBuffer, 0, byteBuffer.length);
			
			this.flushPos = this.byteArrayToInt(byteBuffer, 0);
			this.flushMask = this.byteArrayToShort(byteBuffer, 4);
			this.flushRack = this.byteArrayToShort(byteBuffer, 6);
			this.pageCount = this.byteArrayToInt(byteBuffer, 8);
		}
		catch(IOException e)
		{
			returnVal = -2;
		}
		
		return returnVal;
	}

	private int byteArrayToInt(byte[] byteArray, int offset)
	{
		// Adding the high-nibble and low-nibble masks yields the byte as unsigned 0-255. Both
		// terms read the same index, because offset++ takes effect only after the second read.
		int byte1 = (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		int byte2 = (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		int byte3 = (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		int byte4 = (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		// The first byte is least significant, so bytes 04 03 02 01 decode to 0x01020304.
		return (byte4 << 24) | (byte3 << 16) | (byte2 << 8) | (byte1);
	}
	
	private short byteArrayToShort(byte[] byteArray, int offset)
	{
		short byte1 = (short) (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		short byte2 = (short) (((int)(byteArray[offset]) & 0x00F0) + ((int)(byteArray[offset++]) & 0x000F));
		return (short) (byte2 << 8 | byte1);
	}

	private void intToByteArray(byte[] byteArray, int offset, int intValue)
	{
		// Writes the low byte first to match the decoders, so 0x01020304 is stored as 04 03 02 01.
		byteArray[offset++] = (byte) (intValue);
		byteArray[offset++] = (byte) (intValue >>> 8);
		byteArray[offset++] = (byte) (intValue >>> 16);
		byteArray[offset++] = (byte) (intValue >>> 24);
	}
	
	private void shortToByteArray(byte[] byteArray, int offset, short shortValue)
	{
		byteArray[offset++] = (byte) (shortValue);
		byteArray[offset++] = (byte) (shortValue >>> 8);
	}
	
	
}
