package br.com.alvonia;

/** Byte helpers of the GEDI library's logging. */
public final class Utils {

    private Utils() {
    }

    /** The bytes as upper-case hex, two digits each. */
    public static String byteArrayToHexString(byte[] bytes) {
        // A null array throws NullPointerException here, before the overload is reached.
        return byteArrayToHexString(bytes, bytes.length);
    }

    /** The first {@code length} bytes (at most the whole array) as upper-case hex. */
    public static String byteArrayToHexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        // The length is capped at the array size, so a larger length prints the whole array and a
        // negative one gives "".
        for (int i = 0; i < Math.min(length, bytes.length); i++) {
            // Masking with 0xFF keeps negative bytes in 0..255, so -1 prints as FF and not as
            // FFFFFFFF.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
