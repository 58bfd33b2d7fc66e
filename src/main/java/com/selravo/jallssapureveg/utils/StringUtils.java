package com.selravo.jallssapureveg.utils;

import android.util.Patterns;

/**
 * Text checks used by the forms; the boolean argument tells whether an empty text passes.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isValidEmail(String email, boolean allowEmpty) {
        if (isNullOrEmpty(email)) {
            return allowEmpty;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidMobileNumber(String number, boolean allowEmpty, int length) {
        if (isNullOrEmpty(number)) {
            return allowEmpty;
        }
        return number.length() == length && number.matches("[0-9]+");
    }
}
