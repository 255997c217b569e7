/*
 * Restricts typing to a mask. '#' positions accept only digits and '?' positions only letters.
 * Each accepted character overwrites the prompt character already at that offset instead of
 * shifting the text along. sShowMask is the mask with both placeholder characters replaced by the
 * prompt character. It decides which positions are still open and limits input to the mask's
 * length. An empty mask turns all filtering off.
 */
package com.garlevel.formApplet.Controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class implements a Mask Document which can store Mask Text
 */
public class MaskDocument extends PlainDocument{    
    String sMask ;
    String sShowMask;
    /**
     * These are the only characters treated as input positions. Any other mask character is a
     * literal.
     */
    static String sSupportedMaskChars = "#?";//we can support more mask format chars
    static final int PLACEHOLDER = 5;   
    static final int LITERAL = 10;
    static final int OTHER_CHAR = 15;
    private char PromptChar;  
    
    public MaskDocument(String sMask, char promptChar){
        this.sMask = sMask;
        PromptChar = promptChar;
        sShowMask = this.sMask.replace('#', PromptChar).replace('?', PromptChar);         
    }
   
    @Override
    public void insertString(int offs,  String str,  AttributeSet attrs) throws BadLocationException{
        if(!sMask.equals("")){
            // A rejected character does not use up a position. For mask "##-##", typing "1a2" at
            // offset 0 puts '1' at 0, skips 'a', and puts '2' at 1. Input that reaches the '-' at
            // offset 2 is then refused, because that position accepts nothing.
            for(int count = 0; count < str.length(); count++){
                if(offs >= sShowMask.length())
                    continue; 
                if(!IsValidForPosition(str.charAt(count), offs))
                    continue;
                switch (getCharAttrib(offs)){
                    case PLACEHOLDER:
                        // The new character goes in, and the character it displaced, now at offs +
                        // 1, is removed. This keeps the text length equal to the mask's length.
                        super.insertString(offs, String.valueOf(str.charAt(count)), attrs);
                        super.remove(offs + 1, 1);
                        offs++;
                        break;
                }
            }            
        }
        else{
            super.insertString(offs, str, attrs);//insert the string into the document                
        }
    }
    
    private boolean IsCharLiteral(int iOffset){
        char ch = sMask.charAt(iOffset);
        switch(ch){
            default  :
                return true;
        }        
    }
    
    private boolean IsValidForPosition(char ch, int offs){
        // The offset indexes sMask directly, including any backslashes, so it must line up with
        // the document text position for position.
        switch (sMask.charAt(offs)){
            case '#' :
                if (Character.isDigit(ch))
                    return true;
                break;
            case '?' :
                if (Character.isLetter(ch))                               
                    return true;
                break;
        }
        return false;
    }
    
    private int getCharAttrib(int iPos){
        // When the mask has no backslash, every '#' or '?' position is a placeholder, because
        // sShowMask holds the prompt character there.
        if(sMask.indexOf('\\')==-1){ 
            if (sSupportedMaskChars.indexOf(sMask.charAt(iPos)) == -1){
                return LITERAL;            
            }
            else if (sShowMask.charAt(iPos)==PromptChar){
                return PLACEHOLDER;
            }
            else{
                return OTHER_CHAR; 
            }
            
        }
        else{ 
            // A backslash escapes the next character. The backslash itself is literal, and a
            // placeholder character right after it is reported as OTHER_CHAR, so it takes no
            // input.
            if (sMask.charAt(iPos) =='\\'){
                return LITERAL;
            }
            else if(sSupportedMaskChars.indexOf(sMask.charAt(iPos))== -1){
                return LITERAL;
            }
            else if(iPos > 0){
                if(( sShowMask.charAt(iPos)== PromptChar) && (sMask.charAt(iPos - 1) != '\\'))
                    return PLACEHOLDER ;  
                else
                    return OTHER_CHAR;
            }
            else {
                // Position 0 in an escaped mask returns 0, which matches no case in insertString,
                // so nothing is inserted there.
                return 0;
            }
        }        
       
    }
    
    private char getMaskatPos(int iPos){
    	int iCount=0;
        int jcount;
        for(jcount=0;jcount<sMask.length();jcount++){
            if(sMask.charAt(jcount) != '\\'){
                iCount++;   
            }
            if(iCount==iPos){
                break;
            }            
        }
        if(iCount==iPos){
            return sMask.charAt(jcount);
        }else{
            return ' ';
        }        
    }    
}
