package com.garlevel.formApplet.Structures;

public class PictureInfo extends ObjInfo
{
	private int _iSizeMode;  /* Size Mode of the Image */
    private byte[] _yImgBuf;   /* Image Content */
    private String _strURL="";     /* URL of the Image in case of External URL Link */
	
    public int getSizeMode(){
    	return _iSizeMode;
    }
    
    public void setSizeMode(int pSizeMode){
    	_iSizeMode = pSizeMode;
    }
    
    public void setURL(String pURL){
    	_strURL = pURL;
    }
    
    /**
     * Starts as an empty string, so this is non-null until setURL is given null.
     */
    public String getURL(){
    	return _strURL;
    }
    
    public byte[] getImgBuf(){
    	return _yImgBuf;
    }
    
    public void setImgBuf(byte[] pImgBuf){
    	_yImgBuf = pImgBuf;
    }
}
