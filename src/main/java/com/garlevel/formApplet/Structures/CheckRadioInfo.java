package com.garlevel.formApplet.Structures;

/**
 * This class is the wrapper for CheckBox and RadioButton
 */
public class CheckRadioInfo extends ObjInfo
{
    /**
     * This defaults to false, and the zone stays null until setZone is called.
     */
    private boolean bValue;   //value for check /radio specified true/ false
    private String sZone;     //zone of check/ radio

    public boolean getValue(){ return bValue; }

    public void setValue( boolean bValue ){ this.bValue = bValue; }

    public String getZone(){ return sZone; }

    public void setZone( String sZone ){ this.sZone = sZone; }


}
