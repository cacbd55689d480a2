package br.com.calnolio.selvetix.emv.tlv;

/** Byte helpers for EMV data: hex text conversion and bit tests. */
public final class BytesUtil {

    private BytesUtil() {
    }

    /**
     * Whether bit {@code bit} of {@code b} is set, with bits numbered as in the EMV books: b1 is the
     * least significant bit and b8 the most significant.
     */
    public static boolean isSet(byte b, int bit) {
        // For example, isSet((byte) 0x80, 8) and isSet((byte) 0x01, 1) are true. Only values of
        // bit from 1 to 8 test a bit of the byte.
        return (b & (1 << (bit - 1))) != 0;
    }

    public static byte[] hexToBytes(String hex) {
        // With an odd length the last digit is ignored. A non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask keeps each byte in 0..255 so it gives exactly two digits, e.g. (byte) 0x9F
            // gives "9F".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
