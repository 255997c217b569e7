package com.garlevel.formApplet.Icon;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Use to create icons
 */
public class IconFactory
{
    private static String _strIconHome = "/images/en_US/"; //default setting
    private static HashMap _objIconPool = new HashMap();
    static Class _objIconFactoryClass;
/**
 * Constructs ImageIcon for specified name
 * @param pIcon  : The name of the Icon
 */
    public static Icon getIcon(String pIcon)
    {
        // The cache key is upper-cased but the resource path keeps its case, so names that differ
        // only in case share whichever icon loaded first.
        String pIconKey = pIcon.toUpperCase(); //for making key case insensitive
        Icon objIcon = (Icon)_objIconPool.get(pIconKey);
        if (objIcon == null)
        {
            try
            {
                if(_objIconFactoryClass==null)
                {
                    _objIconFactoryClass = loadClass("com.garlevel.formApplet.Icon.IconFactory");
                }
                // A missing resource gives a null URL, which ImageIcon rejects with the
                // NullPointerException caught below. Failures are not cached, so each call
                // retries.
                objIcon = new ImageIcon(_objIconFactoryClass.getResource(_strIconHome + pIcon));//image location provided
                _objIconPool.put(pIconKey, objIcon);
            }catch (NullPointerException ex)
            {
                System.out.println("IconFactory::Image not found:" + _strIconHome + pIcon);
                return null;
            }
        }
        return objIcon;
    }
/**
 * Set the path of the Icon
 * @param pPath  : The path of the Icon
 */
    public static void setIconHome(String pPath)
    {
        // The home changes only when the new path resolves as a resource. Icons already cached
        // keep their old images.
        if(_strIconHome.equalsIgnoreCase(pPath))
            return;
		if(_objIconFactoryClass==null)
        {
            _objIconFactoryClass = loadClass("com.garlevel.formApplet.Icon.IconFactory");
        }
        if (_objIconFactoryClass.getResource(pPath) != null)
        {
            _strIconHome = pPath;
        }
    }

    /**
     * Turns the checked lookup failure into an error, so callers need no catch.
     */
    static Class loadClass(String pClassName)
    {
        try
        {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
