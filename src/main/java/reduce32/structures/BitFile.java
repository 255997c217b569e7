/*
 * Plain mutable holder with no behaviour: a RandomAccessFile, a mask byte, rack and counter ints,
 * and two input streams, all initially null or zero.
 */
package reduce32.structures;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BitFile
{
	public RandomAccessFile 	file		= null;
	
	public byte					mask		= 0;
	public int 					rack 		= 0;
	public int					pacifierCounter = 0;
	
	public ByteArrayInputStream 	ibaStream	= null;
	public InputStream 				iStream		= null;
}
