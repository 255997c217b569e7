/*
 * Looks up message text and lets the form's user object override the bundled resource strings. It
 * also builds messages by interleaving fixed text pieces with values separated by the configured
 * separator.
 */
package com.garlevel.formApplet.util;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class acts as a connector to the resource file.
 * It fetches a resource string, preferring a custom message supplied by the user object when one is available.
 */
public class NGResourceMgr {
    /**
     * Loaded once, when the class is initialised, from the default-locale bundle named "resource".
     */
    static ResourceBundle myResources =
        PropertyResourceBundle.getBundle("resource");

    public static String getResourceString(String strKey,ngfrmbld ngfInstance){

        String CustomMsg = null;
        ngfUserInterface objNgfUser = ngfInstance.getNgfUserObject();
        
        if(objNgfUser != null){
        	CustomMsg = objNgfUser.NGF_GetMsgString(strKey);
        }
        
        // When there is no user object or it returns null, the lookup falls back to the bundle,
        // whose getString throws MissingResourceException for an unknown key.
        if(CustomMsg != null){
            return CustomMsg;
        }
        return (String) myResources.getString(strKey);
    }

    public static String getResourcetokenaddedString(String str1, String str2){

        String mainSep = Constants.CONST_SEPARATOR;
        StringTokenizer st2 = new StringTokenizer(str2,mainSep);
        // str1 is split on the marker character: pieces "A","B","C" with values "x","y" give
        // "AxByC", surplus values are dropped, and an empty str1 yields "".
        String[] pieces1 = str1.length() == 0 ? new String[0] : str1.split("ÿ");
        String rtnstr = "";
        for (int i = 0; i < pieces1.length; i++){
            rtnstr =  rtnstr + pieces1[i];
            if (st2.hasMoreTokens())
                rtnstr = rtnstr + st2.nextToken();
        }
        return rtnstr;
    }


}
