package com.zendevan;

import android.text.TextUtils;

/**
 * Hides the middle of a phone number or of an email's name part, so a page can show which account
 * it is without showing all of it.
 */
public class StringMaskUtils {

    /** "13812345678" gives "138****5678", "alice@example.com" gives "a**ce@example.com"; null stays null. */
    public static String mask(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int at = text.indexOf('@');
        String name = at < 0 ? text : text.substring(0, at);
        int head = Math.min(3, name.length() / 3);
        int tail = Math.min(4, (name.length() - head) / 2);
        StringBuilder masked = new StringBuilder(name.substring(0, head));
        for (int i = head; i < name.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(name.length() - tail)).toString();
    }
}
