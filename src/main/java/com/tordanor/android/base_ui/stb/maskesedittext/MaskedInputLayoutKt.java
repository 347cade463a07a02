/*
 * Holds ELLIPSIS_STRING, a one-character constant built from a char array in the static
 * initializer when the class loads.
 */
package com.tordanor.android.base_ui.stb.maskesedittext;

public abstract class MaskedInputLayoutKt {
    public static final String ELLIPSIS_STRING;

    static {
        // single horizontal ellipsis character (U+2026)
        char[] chars=new char[1];
        chars[0]=8230;
        ELLIPSIS_STRING=new String(chars);
    }
}
