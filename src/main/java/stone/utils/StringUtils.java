package stone.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * String helpers for the pinpad commands and the authorisation messages.
 */
public class StringUtils {

    /**
     * Whitespace-only text counts as not empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Decimal text to upper-case hexadecimal text, e.g. "255" gives "FF".
     */
    public static String convertIntegerToHex(String value) {
        // Null or non-numeric input throws. A negative value gives its 64-bit two's complement,
        // e.g. "-1" gives "FFFFFFFFFFFFFFFF".
        return Long.toHexString(Long.parseLong(value.trim())).toUpperCase(Locale.ROOT);
    }

    /**
     * Card expiry as read from the card, "YYMM", to the "yyyy-MM" form sent to the authorizer;
     * anything that is not four digits is returned as it is.
     */
    public static String formatExpirateDate(String expirationDate) {
        if (expirationDate == null || !expirationDate.matches("\\d{4}")) {
            return expirationDate;
        }
        // The century is fixed at 20 and the month is not checked: "2612" gives "2026-12".
        return "20" + expirationDate.substring(0, 2) + "-" + expirationDate.substring(2, 4);
    }

    /**
     * Drops accents and other combining marks, so the text can be shown on the pinpad display.
     */
    public static String normalizeString(String value) {
        if (value == null) {
            return null;
        }
        // "São Paulo" gives "Sao Paulo". Letters with no decomposition, such as "ø", stay as they
        // are.
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
