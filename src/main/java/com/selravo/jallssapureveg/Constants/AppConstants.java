package com.selravo.jallssapureveg.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Options picked for the product on screen, shared by the product page, the option list and the
 * cart.
 */
public class AppConstants {
    public static HashMap<String, String> mod_price_total = new HashMap<String, String>();
    public static HashMap<String, String> Modifier_handler = new HashMap<String, String>();
    public static HashMap<String, String> mandatory_mod_tracker = new HashMap<String, String>();
    public static HashMap<String, String> picked_Modifier = new HashMap<String, String>();
    public static ArrayList<String> CustomToping = new ArrayList<String>();
}
