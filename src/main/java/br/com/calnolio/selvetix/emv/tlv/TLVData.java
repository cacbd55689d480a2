package br.com.calnolio.selvetix.emv.tlv;

/**
 * One BER-TLV element of EMV kernel data: a tag and its value, both kept as upper-case hex text.
 * {@link #toString()} gives the element back as tag + BER length + value.
 */
public class TLVData {

    private final String tag;
    private final String value;

    public TLVData(String tag, String value) {
        // Both are upper-cased so exact tag comparisons in TLVDataList match whatever case the
        // input used.
        this.tag = tag.toUpperCase();
        this.value = value.toUpperCase();
    }

    public String getTag() {
        return tag;
    }

    /** The value as hex text, e.g. "0986" for tag 5F2A. */
    public String getValue() {
        return value;
    }

    public byte[] getBytesValue() {
        return BytesUtil.hexToBytes(value);
    }

    /** Value length in bytes, written as BER: one byte up to 127, else 81 or 82 and the length. */
    private String encodedLength() {
        // The value holds two hex digits per byte.
        int length = value.length() / 2;
        // For example, 5 bytes give "05", 200 bytes give "81C8" and 300 bytes give "82012C".
        if (length < 0x80) {
            return String.format("%02X", length);
        } else if (length <= 0xFF) {
            return String.format("81%02X", length);
        }
        return String.format("82%04X", length);
    }

    @Override
    public String toString() {
        return tag + encodedLength() + value;
    }
}
