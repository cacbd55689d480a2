package stone.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * EMV data helpers.
 */
public class SharedLibraryUtils {

    /**
     * Reads BER-TLV data given as hex text (e.g. field 55) into a map from the upper-case hex tag
     * ("9F26") to its hex value. The objects inside constructed tags are added too. Parsing stops
     * at the first object that runs past the end of the data.
     */
    public static Map<String, String> getTlvAsMap(String tlv) {
        Map<String, String> map = new HashMap<>();
        if (tlv != null) {
            parse(tlv.trim().toUpperCase(Locale.ROOT), map);
        }
        return map;
    }

    private static void parse(String hex, Map<String, String> map) {
        int i = 0;
        while (i + 2 <= hex.length()) {
            int tagStart = i;
            // A non-hex character throws NumberFormatException. With an odd length, the final
            // character is ignored.
            int first = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            // padding bytes between objects
            if (first == 0x00 || first == 0xFF) {
                continue;
            }
            // Low five bits all set mean the tag continues. Each following byte with its high bit
            // set has another after it, so 9F 26 gives the tag "9F26".
            if ((first & 0x1F) == 0x1F) {
                int next;
                do {
                    if (i + 2 > hex.length()) return;
                    next = Integer.parseInt(hex.substring(i, i + 2), 16);
                    i += 2;
                } while ((next & 0x80) != 0);
            }
            String tag = hex.substring(tagStart, i);

            if (i + 2 > hex.length()) return;
            int length = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            // In the long form, the low bits give the count of length bytes. 82 01 00 means 256
            // bytes.
            if ((length & 0x80) != 0) {
                int lengthBytes = length & 0x7F;
                if (i + lengthBytes * 2 > hex.length()) return;
                length = lengthBytes == 0 ? 0 : Integer.parseInt(hex.substring(i, i + lengthBytes * 2), 16);
                i += lengthBytes * 2;
            }
            if (i + length * 2 > hex.length()) return;
            String value = hex.substring(i, i + length * 2);
            i += length * 2;

            // A repeated tag overwrites the earlier value.
            map.put(tag, value);
            // Bit 0x20 marks a constructed tag. Its value is parsed again, so nested tags land in
            // the same map.
            if ((first & 0x20) != 0) {
                parse(value, map);
            }
        }
    }
}
