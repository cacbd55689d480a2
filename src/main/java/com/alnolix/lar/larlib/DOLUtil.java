package com.alnolix.lar.larlib;

import java.util.Arrays;

/**
 * DOL utility class used in EMV transactions.
 */
public final class DOLUtil
{
    enum BERTLParseState
    {
        BEGIN,
        READ_1ST_OR_NEXT,
        READ_TAG,
        END,
    }

    private DOLUtil()
    {
    }

    /**
     * Remove invalid tags from provided BER-TLV string
     *
     * @param str BER-TLV to remove invalid tag value from
     * @return String with all invalid tags removed
     */
    public static String removeInvalid(final String str)
    {
        // Input is cut at the first pair that is not hex; an odd length throws
        // IllegalArgumentException.
        final byte[] bBerTLV = hexString2ByteArray(str);

        int returnIndex = 0;
        BERTLParseState state = BERTLParseState.BEGIN;

        // The loop runs one past the last byte so that the end of the data is checked in the
        // current state.
        for (int index = 0; index <= bBerTLV.length; index++)
        {
            if (state == BERTLParseState.END)
                break;

            switch (state)
            {
                case BEGIN:
                {
                    // Marks the start of the current tag; once parsing ends, only the bytes before
                    // this mark are kept, so a cut or bad tag is dropped with everything after it.
                    returnIndex = index;
                    // A 0x00 or 0xFF byte where a tag should start ends the data, as do the end of
                    // the data or an incomplete entry.
                    if (index >= bBerTLV.length ||
                            bBerTLV[index] == 0x00 ||
                            bBerTLV[index] == (byte)0xFF)
                    {
                        state = BERTLParseState.END;
                        break;
                    }

                    // Low five bits all set means the tag number continues into following bytes,
                    // each with bit 8 set except the last.
                    if ((bBerTLV[index] & 0x1F) == 0x1F)
                    {
                        state = BERTLParseState.READ_1ST_OR_NEXT;
                    }
                    else
                    {
                        state = BERTLParseState.READ_TAG;
                    }
                    break;
                }

                case READ_1ST_OR_NEXT:
                {
                    if (index >= bBerTLV.length)
                    {
                        state = BERTLParseState.END;
                    }
                    else if ((bBerTLV[index] & (byte)0x80) == (byte)0x80)
                    {
                        state = BERTLParseState.READ_1ST_OR_NEXT;
                    }
                    else
                    {
                        state = BERTLParseState.READ_TAG;
                    }
                    break;
                }

                case READ_TAG:
                {
                    // The byte after the tag is taken as a one-byte length: bit 8 set (a long-form
                    // length) ends parsing. Only tag and length are read, with no value bytes, so
                    // this fits a DOL list. For example, "9F0206" is kept whole.
                    if (index >= bBerTLV.length ||
                            (bBerTLV[index] & (byte)0x80) == (byte)0x80)
                    {
                        state = BERTLParseState.END;
                    }
                    else
                    {
                        state = BERTLParseState.BEGIN;
                    }
                    break;
                }

                default:
                {
                    break;
                }
            }
        }

        final byte[] bRet = Arrays.copyOfRange(bBerTLV, 0, returnIndex);
        return byteArray2HexString(bRet);
    }

    /**
     * Convert a byte array to hexadecimal string
     *
     * @param bytes byte array to convert to hex
     * @return String containing the byte array as hex
     */
    public static String byteArray2HexString(final byte[] bytes)
    {
        final StringBuffer sb = new StringBuffer();

        for(int i = 0; i < bytes.length; i++)
        {
            sb.append(byteToHex(bytes[i]));
        }

        return sb.toString();
    }

    /**
     * Convert hexadecimal string to a byte array, stopping at the first pair that is not hexadecimal
     *
     * @param hexString the hex string
     * @return byte array
     */
    public static byte[] hexString2ByteArray(String hexString)
    {
        // Composed of 2 digits by byte
        if (hexString.length() % 2 == 1)
        {
            throw new IllegalArgumentException(
                    "Invalid hexadecimal String supplied.");
        }

        // Valid pairs are filled in from the start and parsing stops at the first bad pair, so the
        // copy below is the valid prefix. For example, "0A1GFF" gives {0x0A}.
        byte[] bytes = new byte[hexString.length() / 2];

        int copiedBytes = 0;
        for (int i = 0; i < hexString.length(); i += 2)
        {
            final String hex = hexString.substring(i, i + 2);
            try
            {
                Integer.parseInt(hex, 16);
                bytes[i / 2] = hexToByte(hex);
                copiedBytes += 2;
            }
            catch (NumberFormatException exception)
            {
                break;
            }
        }

        final byte[] dst = new byte[copiedBytes / 2];
        if (copiedBytes > 0)
            System.arraycopy(bytes, 0, dst, 0, copiedBytes / 2);
        return dst;
    }

    /**
     * Convert byte to hexidecimal
     *
     * @param b byte to convert to hex
     * @return String containing hexidecimal representation of byte
     */
    public static String byteToHex(final byte b)
    {
        // Character.forDigit gives lower-case letters, hence the toUpperCase; for example
        // (byte)0xAB gives "AB".
        final char[] ch = new char[]{
                Character.forDigit((b >> 4) & 0x0f, 16),
                Character.forDigit(b & 0x0f, 16) };
        return new String(ch).toUpperCase();
    }

    /**
     * Convert hexadecimal 2 character string to byte
     *
     * @param hexChars two character string to convert to byte
     * @return byte representing the String hexidecimal characters
     */
    public static byte hexToByte(String hexChars)
    {
        return (byte)((toDigit(hexChars.charAt(0)) << 4) +
                toDigit(hexChars.charAt(1)));
    }

    /**
     * Convert hexadecimal character to it value
     *
     * @param hexChar character to convert to hex
     * @return int value of the hex character
     */
    private static int toDigit(char hexChar)
    {
        final int digit = Character.digit(hexChar, 16);

        if(digit == -1)
        {
            throw new IllegalArgumentException(
                    "Invalid Hexadecimal Character: "+ hexChar);
        }

        return digit;
    }
}
