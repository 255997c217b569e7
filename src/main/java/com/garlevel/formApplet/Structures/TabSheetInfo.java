package com.garlevel.formApplet.Structures;

/**
 * Provides details of Tab Sheet. 
 *
 */

class TabSheetInfo
{
  /**
   * These fields are set directly by TabInfo. sCtlNames holds control ids separated by
   * AutoCompute.SplitChar.
   */
  int iNoOfControls;
  String sCaption;
  String sCtlNames;
}
