/*
 * Converts digit characters between ASCII and Arabic-Indic form for one fixed locale, and does so
 * only when that locale prints as ar_SA (case ignored); for any other locale both methods return
 * the input unchanged. ConvertToNational shapes ASCII digits through the AWT NumericShaper, while
 * ConvertToEnglish maps the ten Arabic-Indic digit characters back one by one, so a round trip
 * restores the original digits.
 */
package com.garlevel.formApplet.util;

import java.awt.font.NumericShaper;
import java.util.Locale;

/**
 * This class provides utility methods to convert the digits into the native equivalent and vice versa.
 */

public class NGDigitConverter {
    /**
     * Must be non-null before either method receives non-blank input, since both call toString on
     * it.
     */
    private Locale _locInput = null;

    public NGDigitConverter(Locale pInLocale) {
        _locInput = pInLocale;
    }

    public String ConvertToNational(String pInput) {
        // Null or whitespace-only input skips conversion and is returned exactly as given.
        if (pInput != null && pInput.trim().length() > 0) {
            char ch[] = pInput.toCharArray();
            if (_locInput.toString().equalsIgnoreCase("ar_SA")) {
                // The shaper rewrites the array in place and changes only the digits, so
                // surrounding letters and punctuation are kept.
                NumericShaper shaper = NumericShaper.getShaper(NumericShaper.ARABIC);
                shaper.shape(ch, 0, ch.length);
            }
            pInput = new String(ch);
        }
        return pInput;
    }

    public String ConvertToEnglish(String pInput) {
        if (pInput != null && pInput.trim().length() > 0) {
            if (_locInput.toString().equalsIgnoreCase("ar_SA")) {
                char ch[] = pInput.toCharArray();
                StringBuffer sbOut = new StringBuffer();

                // Each character from U+0660 to U+0669 becomes the matching ASCII digit through
                // append(int), and anything else is copied, so U+0661 U+0662 followed by "-3"
                // becomes "12-3".
                for (int i = 0; i < ch.length; i++) {
                    switch (ch[i]) {
                    case '\u0660':
                        sbOut.append(0);
                        break;
                    case '\u0661':
                        sbOut.append(1);
                        break;
                    case '\u0662':
                        sbOut.append(2);
                        break;
                    case '\u0663':
                        sbOut.append(3);
                        break;
                    case '\u0664':
                        sbOut.append(4);
                        break;
                    case '\u0665':
                        sbOut.append(5);
                        break;
                    case '\u0666':
                        sbOut.append(6);
                        break;
                    case '\u0667':
                        sbOut.append(7);
                        break;
                    case '\u0668':
                        sbOut.append(8);
                        break;
                    case '\u0669':
                        sbOut.append(9);
                        break;
                    default:
                        sbOut.append(ch[i]);
                        break;
                    }
                }

                pInput = sbOut.toString();
            }
        }
        return pInput;
    }

}
