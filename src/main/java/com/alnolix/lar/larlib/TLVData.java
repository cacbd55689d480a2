package com.alnolix.lar.larlib;

/**
 * A BER-TLV element built from a tag and a raw value; the hex text, the BER length and
 * {@link #toString()} are those of the EMV element the selvetix kernel code uses.
 */
public class TLVData extends br.com.calnolio.selvetix.emv.tlv.TLVData {

    public TLVData(String tag, String valueHex) {
        super(tag, valueHex);
    }

    public static TLVData fromData(String tag, byte[] value) {
        // bytes2HexString gives upper-case hex, two digits a byte.
        return new TLVData(tag, BytesUtil.bytes2HexString(value));
    }

    /** A one-byte value, e.g. a flag or a transaction type. */
    public static TLVData fromData(String tag, byte value) {
        return fromData(tag, new byte[] {value});
    }

    /**
     * A value from -128 to 255 is one byte (a byte widened by arithmetic keeps its bits); a larger
     * one takes as few bytes as it needs, most significant first.
     */
    public static TLVData fromData(String tag, int value) {
        // Example: 200 is the byte C8, and -1 is the byte FF.
        if (value >= Byte.MIN_VALUE && value <= 0xFF) {
            return fromData(tag, (byte) value);
        }
        // Example: 0x123 gives "123", padded to "0123" for two bytes. A value below -128 gives
        // four bytes of two's complement.
        String hex = Integer.toHexString(value);
        return new TLVData(tag, (hex.length() % 2 == 0 ? "" : "0") + hex);
    }

    /** Text values (an2 data such as the authorisation response code) go in as their characters. */
    public static TLVData fromData(String tag, String text) {
        return fromData(tag, BytesUtil.toBytes(text));
    }

    /** Value length in bytes. */
    public int getLength() {
        // Example: "0100" is two bytes.
        return getValue().length() / 2;
    }
}
