/*
 * Holds the data for one subform: a name, a form buffer string, an offset, a form data string and
 * a byte array. Every setter stores its argument as given, with no checks, and the byte array is
 * kept by reference.
 */
package com.garlevel.formApplet.Structures;

/**
 *
 *  for holding the sub form client data
 */

public class SubFormInfo
{
  private String _strName;
  private String _strFormBuffer;
  private int _iFormOffset;
  private String _strFormData;
  private byte[] _yNgfData;

  public String getName() {
    return _strName;
  }

  public void setName(String pName) {
    this._strName = pName;
    return;
  }

  public String getFormBuffer() {
    return _strFormBuffer;
  }

  public void setFormBuffer(String pFormBuffer) {
    this._strFormBuffer = pFormBuffer;
    return;
  }

  public int getFormOffset() {
    return this._iFormOffset;
  }

  public void setFormOffset(int pFormOffset) {
    this._iFormOffset = pFormOffset;
    return;
  }
  public String getFormData() {
    return this._strFormData;
  }

  public void setFormData(String pFormData) {
    this._strFormData = pFormData;
    return;
  }

  public byte[] getNgfData() {
    return this._yNgfData;
  }

  public void setNgfData(byte[] pNgfData) {
    this._yNgfData = pNgfData;
    return;
  }

}
