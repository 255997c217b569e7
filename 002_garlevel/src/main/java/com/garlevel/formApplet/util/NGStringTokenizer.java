/*
 * Splits a source string into fields on an exact, possibly multi-character delimiter, keeping a
 * cursor that each nextToken or restString call moves forward. The one-argument constructor sets
 * no source, so setSourceString must run before any token is read; setSourceString also resets the
 * cursor, so the instance can be reused. countTokens looks ahead without moving the cursor.
 */
package com.garlevel.formApplet.util;

import java.util.StringTokenizer;

/**
 * Splits a string on a delimiter matched as a whole string; empty tokens between adjacent delimiters are returned as "".
 */
public class NGStringTokenizer {
         private  int currentPosition;
         private  int newPosition;
         private  int maxPosition;
         private  String str;
         private  String delimiters;

public NGStringTokenizer(String pDelim){
        this.delimiters = pDelim;
}

public NGStringTokenizer(String str, String delim){
            this.currentPosition = 0;
            this.newPosition = -1;
            this.str = str;
            this.maxPosition = str.length();
            this.delimiters = delim;
}

public String nextToken(){
            String toReturn = "";
            // Once the cursor reaches the end, every further call returns "", the same value as an
            // empty field, so callers should limit their reads to a known field count.
            if(this.currentPosition == this.maxPosition){
                toReturn = "";
            }
            else{

                // For "a,,b" with ",": indexOf gives 1, so the call returns "a" and moves the
                // cursor to 2; next it gives 2, equal to the cursor, so "" and cursor 3; then -1,
                // so "b".
                this.newPosition = this.str.indexOf(this.delimiters, this.currentPosition);
                if(this.newPosition == -1){
                   toReturn =  this.str.substring(this.currentPosition);
                   // moves currentPosition to the end of the string below
                   this.newPosition += this.maxPosition;
                }
                else if(this.newPosition == this.currentPosition){
                   toReturn = "";
                }
                else if(this.newPosition > this.currentPosition)
                   toReturn = this.str.substring(this.currentPosition, this.newPosition);

                // When no delimiter was found, newPosition is maxPosition-1, so adding the
                // delimiter length and clamping with min puts the cursor exactly at the end.
                this.currentPosition = Math.min(this.newPosition + this.delimiters.length(), this.maxPosition);
            }

            return toReturn;

}

public String restString(){

            String toReturn = "";
            if(this.currentPosition == this.maxPosition)
               toReturn = "";
            else{
               toReturn =  this.str.substring(this.currentPosition);
               this.currentPosition = this.maxPosition;
            }
            return toReturn;
}

public int countTokens(){
            if(this.currentPosition == this.maxPosition)
                return 0;
            else{
               // java.util.StringTokenizer treats each delimiter character separately and skips
               // empty fields, so for "a,,b" this reports 2 while nextToken yields three fields.
               StringTokenizer stToken = new StringTokenizer(this.str.substring(this.currentPosition), this.delimiters);
               return stToken.countTokens();
            }
}

public void setSourceString(String pSource){
            this.currentPosition = 0;
            this.newPosition = -1;
            this.str = pSource;
            this.maxPosition = pSource.length();        
}

}
