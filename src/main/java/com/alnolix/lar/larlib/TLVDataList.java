package com.alnolix.lar.larlib;

import java.util.ArrayList;
import java.util.List;

/** TLV elements in the order they were added; {@link #toString()} writes them back to back as hex. */
public class TLVDataList {

    private final List<TLVData> tlvs = new ArrayList<>();

    public void addTLV(TLVData tlv) {
        tlvs.add(tlv);
    }

    public int size() {
        return tlvs.size();
    }

    /**
     * The tags of a tag list (tags back to back, no lengths or values), as upper-case hex. A tag
     * continues past its first byte while the low five bits of that byte are all set, and then while
     * bit 8 of each next byte is set.
     */
    public static List<String> tagList(byte[] data) {
        // Empty data gives an empty list. A tag cut off at the end of the data is kept as far as
        // it goes.
        List<String> tags = new ArrayList<>();
        int index = 0;
        while (index < data.length) {
            int start = index;
            // Example: 9F 02 is one two-byte tag, while 95 is a tag on its own.
            if ((data[index++] & 0x1F) == 0x1F) {
                // The post-increment also takes the byte with bit 8 clear, which ends the tag.
                while (index < data.length && (data[index++] & 0x80) != 0) {
                    // subsequent tag bytes
                }
            }
            byte[] tag = new byte[index - start];
            System.arraycopy(data, start, tag, 0, tag.length);
            tags.add(BytesUtil.bytes2HexString(tag));
        }
        return tags;
    }

    @Override
    public String toString() {
        // An empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (TLVData tlv : tlvs) {
            builder.append(tlv);
        }
        return builder.toString();
    }
}
