/*
 * Adds three fields to the control description: a byte offset, a file size and a picture string.
 * Each is stored and returned unchanged, with no checks.
 */
package com.garlevel.formApplet.Structures;

/*
This class provides picture related details
*/
public class PictureInfo extends ObjInfo
{
  private int iByteOffset;
  private int iSizeOfFile;
  private String sPicture;

  public int getByteOffset()
  {
    return iByteOffset;
  }

  public void setByteOffset(int iByteOffset)
  {
    this.iByteOffset = iByteOffset;
  }

  public int getSizeOfFile()
  {
    return iSizeOfFile;
  }

  public void setSizeOfFile(int iSizeOfFile)
  {
    this.iSizeOfFile = iSizeOfFile;
  }

  public String getPicture()
  {
    return sPicture;
  }

  public void setPicture(String sPicture)
  {
    this.sPicture = sPicture;
  }
}
