/*
 * Plain holder for a named, typed rectangular zone given by left, top, width and height, plus an
 * integer barcode type; it has no logic, so unset ints stay 0 and unset strings stay null.
 */
package com.garlevel.formApplet.Structures;

public class ZoneInfo
{

	/**
	 * Coordinates are stored as given; no setter checks for negative width or height or relates
	 * the values to each other.
	 */
	private int iZoneLeft, iZoneTop, iZoneHeight, iZoneWidth;
	
	private String sZoneName, sZoneType;
	private int iBarcodeType;

	
	public int getBarcodeType() {
		return iBarcodeType;
	}
	public void setBarcodeType(int iBarcodeType) {
		this.iBarcodeType = iBarcodeType;
	}
	public int getZoneHeight() {
		return iZoneHeight;
	}
	public void setZoneHeight(int iZoneHeight) {
		this.iZoneHeight = iZoneHeight;
	}
	public int getZoneLeft() {
		return iZoneLeft;
	}
	public void setZoneLeft(int iZoneLeft) {
		this.iZoneLeft = iZoneLeft;
	}
	public int getZoneTop() {
		return iZoneTop;
	}
	public void setZoneTop(int iZoneTop) {
		this.iZoneTop = iZoneTop;
	}
	public String getZoneName() {
		return sZoneName;
	}
	public void setZoneName(String sZoneName) {
		this.sZoneName = sZoneName;
	}
	public int getZoneWidth() {
		return iZoneWidth;
	}
	public void setZoneWidth(int iZoneWidth) {
		this.iZoneWidth = iZoneWidth;
	}
	public String getZoneType() {
		
		return sZoneType;
	}
	public void setZoneType(String sZoneType) {
		this.sZoneType = sZoneType;
	}
}
