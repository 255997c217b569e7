/*
 * Plain record of two int codes and a char, all zero by default.
 */
package reduce32.structures;

public class Dictionary 
{
	public int 			codeValue 	= 0;
	public int 			parentCode 	= 0;
	public char 		character 	= 0;

}
