/*
 * Splits a string on a whole delimiter string, rather than on a set of characters as
 * java.util.StringTokenizer does, and yields empty tokens between adjacent delimiters.
 * currentPosition marks the next unread character; nextToken and restString advance it, and
 * reaching maxPosition ends the scan. An instance built with only a delimiter has nothing to read
 * until setSourceString is called, which also resets an instance for reuse.
 */
package com.garlevel.formApplet.util;

import java.util.StringTokenizer;

public class NGStringTokenizer
{
   private int     currentPosition;
   private int     newPosition;
   private int     maxPosition;
   private String  str;
   private String  delimiters;


   public NGStringTokenizer(String pDelim)
   {
	delimiters = pDelim;
   }

   public NGStringTokenizer(String str, String delim)
   {
      currentPosition = 0;
      newPosition = -1;
      this.str = str;
      maxPosition = str.length();
      delimiters = delim;
   }


   public String nextToken()
   {
      String	toReturn = "";
      // Past the end this returns "" rather than throwing; a trailing delimiter, as in "a,", ends
      // the scan with no extra empty token.
      if(currentPosition == maxPosition)
      {
         toReturn = "";
      }
      else
      {
         newPosition = str.indexOf(delimiters, currentPosition);
         if (newPosition == -1)
         {
            toReturn = str.substring(currentPosition);
            // With no delimiter left the rest is the last token, and newPosition is set so the
            // step below lands exactly on maxPosition; e.g. "a,b" with "," read from position 2
            // gives "b" and position 3.
            newPosition = maxPosition - delimiters.length();
         }
         else if (newPosition == currentPosition)
            toReturn="";
         else if (newPosition > currentPosition)
            toReturn = str.substring(currentPosition, newPosition);

         currentPosition = newPosition + delimiters.length();
      }
      return toReturn;
   }

   public String restString()
   {
      String toReturn = "";
      if(currentPosition == maxPosition)
      {
         toReturn = "";
      }
      else
      {
         toReturn = str.substring(currentPosition);
         currentPosition = maxPosition;
      }
      return toReturn;
   }

   public int countTokens()
   {
      if(currentPosition == maxPosition)
         return 0;

      // StringTokenizer treats each delimiter character separately and skips empty tokens, so for
      // "a,,b" this counts 2 while nextToken returns 3 tokens.
      StringTokenizer		stToken = new 	StringTokenizer(str.substring(currentPosition), delimiters);
      return stToken.countTokens();
   }

   public void setSourceString(String pSource)
   {
   	  currentPosition = 0;
      newPosition = -1;
      str = pSource;
      maxPosition = pSource.length();
   }

   public boolean hasMoreTokens()
   {
      int	iNextIndex;

      if(currentPosition == maxPosition)
         return false;
      // indexOf from currentPosition gives -1 or an index at or after it, so the result is true
      // whenever unread characters remain.
      iNextIndex = str.indexOf(delimiters, currentPosition);
      if(iNextIndex == -1)
         return true;
      if(iNextIndex == currentPosition)
         return true;
      if(iNextIndex > currentPosition)
         return true;
      return false;
   }
}
