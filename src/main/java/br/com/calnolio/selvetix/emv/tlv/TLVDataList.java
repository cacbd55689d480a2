package br.com.calnolio.selvetix.emv.tlv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A list of BER-TLV elements read from the hex text the EMV kernel returns. The filtering methods
 * change the list in place and return it, so they can be chained; {@link #toString()} writes the
 * remaining elements back as one hex string.
 */
public class TLVDataList {

    /** Decides, by tag, which elements a filter drops. */
    public interface TagFilter {
        boolean shouldRemoveTag(String tag);
    }

    private final List<TLVData> tlvs = new ArrayList<>();

    /**
     * Parses concatenated BER-TLV elements. A multi-byte tag continues while the low five bits of
     * its first byte are all set and then while bit 8 of each next byte is set; a length byte of
     * 81 or 82 is followed by one or two length bytes. Parsing stops at data too short for the
     * element it announces.
     */
    public static TLVDataList fromBinary(String hex) {
        TLVDataList list = new TLVDataList();
        byte[] data = BytesUtil.hexToBytes(hex);
        int index = 0;
        while (index < data.length) {
            int tagStart = index;
            // For example, 9F has low bits 1F, so a tag byte follows. In 5F2A the 2A has bit 8
            // clear and ends the tag.
            if ((data[index++] & 0x1F) == 0x1F) {
                while (index < data.length && (data[index++] & 0x80) != 0) {
                    // subsequent tag bytes
                }
            }
            // A tag with no length byte after it ends parsing.
            if (index >= data.length) {
                break;
            }
            String tag = BytesUtil.bytesToHex(Arrays.copyOfRange(data, tagStart, index));
            int length = data[index++] & 0xFF;
            // For example, 81 C8 means one length byte follows, giving 200.
            if (length > 0x80) {
                int lengthBytes = length & 0x7F;
                length = 0;
                for (int i = 0; i < lengthBytes && index < data.length; i++) {
                    length = (length << 8) | (data[index++] & 0xFF);
                }
            }
            // A value that runs past the data ends parsing, and the elements read so far are kept.
            if (index + length > data.length) {
                break;
            }
            list.tlvs.add(new TLVData(tag, BytesUtil.bytesToHex(Arrays.copyOfRange(data, index, index + length))));
            index += length;
        }
        return list;
    }

    /** The first element with this tag, or null. */
    public TLVData getTLV(String tag) {
        // The tag is compared ignoring case, so lower-case arguments still match.
        for (TLVData tlv : tlvs) {
            if (tlv.getTag().equalsIgnoreCase(tag)) {
                return tlv;
            }
        }
        return null;
    }

    /** Whether an element with this tag is in the list. */
    public boolean contains(String tag) {
        return getTLV(tag) != null;
    }

    /** Keeps only the elements whose tag is among the given ones. */
    public TLVDataList retainAll(String[] tags) {
        Set<String> kept = new HashSet<>();
        for (String tag : tags) {
            kept.add(tag.toUpperCase());
        }
        // The kept tags are upper-cased to match the stored tags, so the arguments may be in any
        // case.
        tlvs.removeIf(tlv -> !kept.contains(tlv.getTag()));
        return this;
    }

    /** Drops the elements the filter rejects. */
    public TLVDataList filter(TagFilter filter) {
        // The filter always receives the upper-case tag.
        tlvs.removeIf(tlv -> filter.shouldRemoveTag(tlv.getTag()));
        return this;
    }

    /** Keeps the first element of each tag. */
    public TLVDataList removeDuplicated() {
        Set<String> seen = new HashSet<>();
        Iterator<TLVData> iterator = tlvs.iterator();
        while (iterator.hasNext()) {
            // Set.add returns false for a tag already seen, so later repeats are removed and the
            // list order is kept.
            if (!seen.add(iterator.next().getTag())) {
                iterator.remove();
            }
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (TLVData tlv : tlvs) {
            // Each element is written as tag, BER length and value, in list order.
            builder.append(tlv);
        }
        return builder.toString();
    }
}
