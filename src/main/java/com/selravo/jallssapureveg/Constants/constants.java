package com.selravo.jallssapureveg.Constants;

/**
 * Counters and text kept while a product's options are being picked.
 */
public class constants {
    public static Integer CountModifiers = 0;
    public static int CountModifierspos = -1;
    public static int mandatoryCounter = 0;
    public static String instructions_state_text = "";
}
