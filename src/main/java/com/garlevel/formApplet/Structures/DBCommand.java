/*
 * Carries a query string with a comma-separated list of control names and a cache value, plus an
 * append-quotes flag that starts false. getControls splits the stored list with
 * Constants.CONST_COMMA_PATTERN on each call rather than keeping the result.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Constants.Constants;

/**
 * A class used to encapsulate Command to be given to database
 */
public class DBCommand
{
    private String _strQuery = null;
    private String _strControls = null;
    private int _iFromCache;
    private boolean _bAppendQuotes = false;

    public DBCommand(String pQuery, String pControls)
    {
        _strQuery = pQuery;
        _strControls = pControls;
        // The two-argument form stores 0 as the cache value.
        _iFromCache = 0;
    }

    public DBCommand(String pQuery, String pControls, int pCache)
    {
        _strQuery = pQuery;
        _strControls = pControls;
        _iFromCache = pCache;
    }

    public String getQuery()
    {
        return _strQuery;
    }

    /**
     * The split runs every time, so calling this repeatedly redoes the work on the same stored
     * text.
     */
    public String[] getControls()
    {
       return Constants.CONST_COMMA_PATTERN.split(_strControls);
    }

    public int getFromCache()
    {
        return _iFromCache;
    }

    public void setAppendQuotes(boolean pValue)
    {
        _bAppendQuotes = pValue;
    }

    public boolean isAppendQuotes()
    {
        return _bAppendQuotes;
    }
}
