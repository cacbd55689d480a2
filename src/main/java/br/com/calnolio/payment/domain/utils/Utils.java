/*
 * Static helpers for the payment code: hex, BCD and charset conversion, BER-TLV parsing into a
 * map, magnetic-stripe track parsing and validation, emptiness checks, zero padding and a two-byte
 * flags array. Parsed tracks are String[5] arrays indexed by MagTracks constants. Track 2 goes
 * through the ISO 7813 parser first, then through the ANSI parser, with a fixed service code, only
 * when the first result fails the field check. The two parsers split the same way and accept
 * complementary remainder lengths. Errors inside the extractors are logged, and the extractor
 * returns null or a partly filled array instead of throwing.
 */
package br.com.calnolio.payment.domain.utils;

import br.com.calnolio.payment.domain.constants.Constants;
import br.com.calnolio.payment.domain.constants.Constants.MagTracks;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.exception.PalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.Charsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    private static Logger logger = LoggerFactory.getLogger("Utils");
    /**
     * The length of the text after the track 2 separator that marks the ANSI layout. Any other
     * length is treated as ISO 7813.
     */
    private static int ANSI_LEN = 13;
    private static final String ANSI_FAKE_SERVICE_CODE = "001";
    /**
     * hexArray and HEX_DIGITS hold the same uppercase digits. bytesToHex reads the first and
     * bcd2Str the second.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Decodes two hex digits per byte, in either case. It returns null for null or empty input and
     * for any non-hex character. An odd-length string gets a trailing 0, so "ABC" becomes 0xAB,
     * 0xC0.
     */
    public static byte[] hexStringToByteArray(String s) {
        byte[] b = null;
        if (s != null && !s.equals("")) {
            if (s.length() % 2 != 0) {
                s = s + "0";
            }
            b = new byte[s.length() / 2];
            for (int i = 0; i < s.length() / 2; i++) {
                char c1 = s.charAt(i * 2);
                char c2 = s.charAt(i * 2 + 1);
                byte b1 = hexChar2Byte(c1);
                byte b2 = hexChar2Byte(c2);
                if ((b1 < 0) || (b2 < 0)) {
                    return null;
                }

                // b1 and b2 are 0..15 here, so the shifted high nibble plus the low nibble fall in
                // 0..255 before the cast to a signed byte.
                b[i] = (byte) ((b1 << 4) + b2);
            }
        }

        return b;
    }

    public static String hexStringToAscii(String hexStr) {
        return hexStringToCharset(hexStr, Charsets.UTF_8);
    }

    /**
     * Invalid or empty hex yields null bytes, and the String constructor then throws a
     * NullPointerException.
     */
    public static String hexStringToCharset(String hexStr, Charset charset) {
        byte[] hexBytes = hexStringToByteArray(hexStr);
        return new String(hexBytes, charset);
    }

    public static String bytesArrayToString(byte[] array) {
        return bytesArrayToString(array, Charsets.UTF_8);

    }

    /**
     * An empty array returns "" without decoding. A null array throws on the length check.
     */
    public static String bytesArrayToString(byte[] array, Charset charset) {
        if (array.length > 0) {
            return new String(array, charset);
        } else {
            return "";
        }
    }

    /**
     * Masks each byte to 0..255 and maps its high nibble, then its low nibble, to uppercase
     * digits. So {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads the UTF-8 bytes as one positive BigInteger and prints it in lowercase hex, zero-padded
     * to at least 40 digits. Leading zero bytes vanish because they don't change the number. For
     * example, "A" gives 38 zeros followed by "41".
     */
    public static String stringtoHex(String data) {
        return String.format("%040x", new BigInteger(1, data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Writes two uppercase hex digits for each of the first len bytes, or fewer if the array is
     * shorter, and returns null for a null array. For example, {0x12, 0x34} with len 1 gives "12".
     */
    public static String bcd2Str(byte[] bytes, int len) {
        if (bytes == null) {
            return null;
        }
        StringBuilder temp = new StringBuilder(len * 2);
        int fixedLen = Math.min(bytes.length, len);
        for (int i = 0; i < fixedLen; i++) {
            temp.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]).append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return temp.toString();

    }

    /**
     * Packs two characters per byte, high nibble first. Odd input gets a leading 0, so "123"
     * becomes 0x01, 0x23. Letters of either case count up from 10 (a or A is 10, f or F is 15),
     * and any other character is taken as its offset from '0'.
     */
    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;
        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }
        byte abt[];
        // Halving is skipped only for the empty string, which then yields an empty array. Every
        // other length here is even and at least 2.
        if (len >= 2) {
            len = len / 2;
        }
        byte bbt[];
        bbt = new byte[len];
        abt = asc.getBytes();
        for (int p = 0; p < asc.length() / 2; p++) {
            int j;
            int i;
            if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
                i = abt[2 * p] - 'a';
                i += 10;
            } else if ((abt[2 * p] >= 'A') && (abt[2 * p] <= 'Z')) {
                i = abt[2 * p] - 'A';
                i += 10;
            } else {
                i = abt[2 * p] - '0';
            }

            if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
                j = abt[2 * p + 1] - 'a';
                j += 10;
            } else if ((abt[2 * p + 1] >= 'A') && (abt[2 * p + 1] <= 'Z')) {
                j = abt[2 * p + 1] - 'A';
                j += 10;
            } else {
                j = abt[2 * p + 1] - '0';
            }

            int k = (i << 4) + j;
            bbt[p] = (byte) k;
        }
        return bbt;
    }


    /**
     * Sums each digit times 16 to the power of its position from the right, so "1F" is 1*16 + 15 =
     * 31. After uppercasing, subtracting '7' (code 55) maps A..F to 10..15.
     */
    public static long hexStringToAlgorism(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        long result = 0L;
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                algorism = c - '7';
            }
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    /**
     * Deep-copies the object by writing it to an in-memory serialization stream and reading it
     * back. Every reachable object must be Serializable, or the write throws an IOException. On
     * that or a class-lookup failure, the stack trace is printed and null is returned.
     */
    public static <T extends Serializable> T cloneSerializable(T o) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
            ObjectOutput out = null;
            out = new ObjectOutputStream(bos);
            out.writeObject(o);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInput in = new ObjectInputStream(bis);
            return (T) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Converts values stored as number <i>0</i> or <i>1</i> into boolean values, being:
     * <p>
     * 0 = false
     * 1 = true
     * </p>
     * Value different from 0 returns <i>true</i>, but is highly recommend to always
     * use 0 or 1 value to avoid unexpected results.
     *
     * @param numericValue either a 0 or a 1 value
     * @return <i>true</i> if numericValue parameter is not 0
     */
    public static boolean parseNumberToBoolean(String numericValue) {
        if (numericValue == null) {
            throw new IllegalArgumentException("Illegal value null for parameter numericValue");
        }
        // Only "0" after trimming gives false, so "", "00" and "abc" all give true.
        return !numericValue.trim().equals("0");
    }

    /*
     Left padding with leading 0s.
     @param size The total size
     @param value The value
     @return The padded value
     */
    public static String leftPaddingWithZeros(int size, int value) {
        // Builds a format such as "%05d", so size 5 and value 42 give "00042". A value with more
        // digits than size is printed in full.
        return String.format("%0" + size + "d", value);
    }

    /**
     * Formats 0 at a width of size minus the input length and appends the input, so size 6 and
     * "123" give "000" + "123".
     */
    public static String leftPaddingWithZeros(int size, String intValue) {
        if (intValue.length() == size) {
            return intValue;
        }
        return String.format("%0" + (size - intValue.length()) + "d%s", 0, intValue);
    }

    @SuppressWarnings("unused")
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    @SuppressWarnings("unused")
    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    @SuppressWarnings("unused")
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyStr(String str) {
        // Whitespace-only input counts as empty, which matches isNullOrBlank.
        return str == null || str.toString().trim().isEmpty();
    }

    @SuppressWarnings("unused")
    public static boolean isNotEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    public static InputStream getResourceAsStream(Class<?> classtype, String className) {
        // The name is looked up as a resource path on the class's loader, and a resource that is
        // not found gives null.
        return classtype.getClassLoader().getResourceAsStream(className);
    }

    /**
     * Track 2 fields win, and track 1 contributes only its trimmed card holder name, when that
     * name is non-blank. The track 1 fields are used only if track 2 doesn't parse. The returned
     * array is the extractor's own array.
     */
    public static String[] parseAndValidateTracks(String[] tracks) throws PalException {
        String[] parsedTracks = new String[5];
        String[] track1Properties = extractTrack1Data(tracks[MagTracks.TRACK1_INDEX]);
        String[] track2Properties = extractTrack2Data(tracks[MagTracks.TRACK2_INDEX]);

        if (track2Properties != null) {
            parsedTracks = track2Properties;
            if (track1Properties != null && track1Properties[MagTracks.CARD_HOLDER_NAME_INDEX] != null && !track1Properties[MagTracks.CARD_HOLDER_NAME_INDEX].trim().isEmpty()) {
                parsedTracks[MagTracks.CARD_HOLDER_NAME_INDEX] = track1Properties[MagTracks.CARD_HOLDER_NAME_INDEX].trim();
            }
        } else if (track1Properties != null) {
            parsedTracks = track1Properties;
        }
        // If both tracks fail, parsedTracks is still the fresh all-null array, so this throws the
        // card read error. It also throws when the chosen result lacks the PAN or the expiry.
        if (parsedTracks[MagTracks.PAN_INDEX] == null || parsedTracks[MagTracks.EXPIRE_DATE_INDEX] == null) {
            throw new PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_READ_ERROR, CardInfo.CaptureModeEnum.MAG.name());
        }
        return parsedTracks;
    }

    public static Boolean isTrack1Valid(String track) {
        String[] track1Properties = extractTrack1Data(track);
        // Valid only when track 1 parses and its PAN, expiry and service code are all non-blank.
        return track1Properties != null && !Utils.isNullOrBlank(track1Properties[MagTracks.PAN_INDEX]) && !Utils.isNullOrBlank(track1Properties[MagTracks.EXPIRE_DATE_INDEX]) && !Utils.isNullOrBlank(track1Properties[MagTracks.SERVICE_CODE_INDEX]);
    }

    public static Boolean isTrack2Valid(String track) {
        String[] track2Properties = extractTrack2Data(track);
        return track2Properties != null && !Utils.isNullOrBlank(track2Properties[MagTracks.PAN_INDEX]) && !Utils.isNullOrBlank(track2Properties[MagTracks.EXPIRE_DATE_INDEX]) && !Utils.isNullOrBlank(track2Properties[MagTracks.SERVICE_CODE_INDEX]);
    }


    /**
     * Splits on '=' or 'D' and takes the PAN from before the first separator. It returns null when
     * there is no separator or when the remainder is exactly 13 characters, since that case
     * belongs to the ANSI parser. A remainder too short for the substrings throws after the array
     * exists, so an array holding only the PAN comes back, and the field check rejects it.
     */
    private static String[] extractTrack2DataUsingIso7813(String track2) {
        String[] track2Properties = null;
        try {
            String[] share = track2.split("[=D]"); //we expect 2 pieces pan and expirationDate+serviceCode(PANnumber=ExpirationDate+ServiceCode)
            if (share.length > 1) {
                if (share[1].length() != ANSI_LEN) {
                    track2Properties = new String[5];
                    track2Properties[MagTracks.PAN_INDEX] = share[0]; //pan
                    track2Properties[MagTracks.EXPIRE_DATE_INDEX] = extractExpirationDate(share[1]); //expiration
                    track2Properties[MagTracks.SERVICE_CODE_INDEX] = extractServiceCode(share[1]); //serviceCode
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return track2Properties;
    }

    /**
     * Uses the same split, but accepts only a 13-character remainder. When useFakeServiceCode is
     * true, the service code is the fixed constant instead of the characters at the service code
     * positions.
     */
    private static String[] extractTrack2DataUsingAnsi(String track2, Boolean useFakeServiceCode) {
        String[] track2Properties = null;
        try {
            String[] share = track2.split("[=D]"); //we expect 2 pieces pan and expirationDate+serviceCode(PANnumber=ExpirationDate+ServiceCode)
            if (share.length > 1) {
                if (share[1].length() == ANSI_LEN) {
                    track2Properties = new String[5];
                    track2Properties[MagTracks.PAN_INDEX] = share[0]; //pan
                    track2Properties[MagTracks.EXPIRE_DATE_INDEX] = extractExpirationDate(share[1]); //expiration
                    if (useFakeServiceCode) {
                        track2Properties[MagTracks.SERVICE_CODE_INDEX] = ANSI_FAKE_SERVICE_CODE; //A constant valid serviceCode  for ANSI
                    } else {
                        track2Properties[MagTracks.SERVICE_CODE_INDEX] = extractServiceCode(share[1]); //serviceCode
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return track2Properties;
    }

    private static String extractExpirationDate(String track2Field) {
        return track2Field.substring(MagTracks.EXPIRE_DATE_TRACK_1_2_BEGIN_INDEX, MagTracks.EXPIRE_DATE_TRACK_1_2_END_INDEX);
    }

    private static String extractServiceCode(String track2Field) {
        return track2Field.substring(MagTracks.SERVICE_CODE_TRACK_1_2_BEGIN_INDEX, MagTracks.SERVICE_CODE_TRACK_1_2_END_INDEX);
    }

    /**
     * Handles only tracks that start with 'B' and splits them on '^' into PAN, name and data
     * fields. When the PAN part contains spaces, the service code is fixed to "001"; otherwise it
     * is cut from the third field. A missing third field throws, and the array comes back in
     * whatever state it reached. Null or empty input gives null.
     */
    private static String[] extractTrack1Data(String track) {
        String[] properties = null;
        try {
            if (track.charAt(0) == 'B') {
                String[] elements = track.split("\\^");
                if (elements.length > 1) {
                    properties = new String[5];

                    if (elements[0].contains(" ")) {
                        properties[MagTracks.SERVICE_CODE_INDEX] = "001";
                    } else {
                        properties[MagTracks.SERVICE_CODE_INDEX] = elements[2].substring(MagTracks.SERVICE_CODE_TRACK_1_2_BEGIN_INDEX, MagTracks.SERVICE_CODE_TRACK_1_2_END_INDEX); //service code
                    }
                    elements[0] = elements[0].replaceAll(" ", "");
                    // Spaces are removed first, so substring(1) drops only the leading 'B'.
                    properties[MagTracks.PAN_INDEX] = elements[0].substring(1); //pan
                    properties[MagTracks.CARD_HOLDER_NAME_INDEX] = elements[1].trim();
                    properties[MagTracks.EXPIRE_DATE_INDEX] = elements[2].substring(MagTracks.EXPIRE_DATE_TRACK_1_2_BEGIN_INDEX, MagTracks.EXPIRE_DATE_TRACK_1_2_END_INDEX); //expiration
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return properties;
    }

    /**
     * The ANSI result, with the fixed service code, is tried only when the ISO result fails the
     * field check. The method returns null when neither passes.
     */
    private static String[] extractTrack2Data(String track) {
        String[] track2Properties = null;

        try {
            String[] isoTrack2Properties = extractTrack2DataUsingIso7813(track);
            if (isParsedTrack2ValuesValid(isoTrack2Properties)) {
                track2Properties = isoTrack2Properties;
            } else {
                String[] ansiTrack2Properties = extractTrack2DataUsingAnsi(track, true);
                if (isParsedTrack2ValuesValid(ansiTrack2Properties)) {
                    track2Properties = ansiTrack2Properties;
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return track2Properties;
    }

    private static Boolean isParsedTrack2ValuesValid(String[] track2Properties) {
        return track2Properties != null && !Utils.isNullOrBlank(track2Properties[MagTracks.PAN_INDEX]) && !Utils.isNullOrBlank(track2Properties[MagTracks.EXPIRE_DATE_INDEX]) && !Utils.isNullOrBlank(track2Properties[MagTracks.SERVICE_CODE_INDEX]);
    }

    /**
     * Changes and returns the given array. Track 2 is blanked when only track 1 is valid, and a
     * card read error is thrown when neither is. Track 3 is set to empty on every path that
     * returns.
     */
    public static String[] removeInvalidTracks(String[] tracks) throws PalException {
        Boolean isTrack1Valid = isTrack1Valid(tracks[MagTracks.TRACK1_INDEX]);
        Boolean isTrack2Valid = isTrack2Valid(tracks[MagTracks.TRACK2_INDEX]);
        if (isTrack1Valid) {
            if (!isTrack2Valid) {
                tracks[MagTracks.TRACK2_INDEX] = "";
            }
        } else if (!isTrack2Valid) {
            throw new PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_READ_ERROR, CardInfo.CaptureModeEnum.MAG.name());
        }
        tracks[MagTracks.TRACK3_INDEX] = "";
        return tracks;
    }

    /**
     * Fills the PAN and expiry only where they are still null, but overwrites the service code. A
     * 13-character remainder gets the fixed ANSI code, and any other remainder gets the characters
     * at the service code positions. After an error is logged, fields set before it remain.
     */
    public static void fillPropertiesUsingTrack2(String track2, String[] properties) {

        try {
            String[] share = track2.split("[=D]"); //we expect 2 pieces pan and expirationDate+serviceCode(PANnumber=ExpirationDate+ServiceCode)
            if (share.length > 1) {
                if (properties[MagTracks.PAN_INDEX] == null) {
                    properties[MagTracks.PAN_INDEX] = share[0]; //pan
                }
                if (properties[MagTracks.EXPIRE_DATE_INDEX] == null) {
                    properties[MagTracks.EXPIRE_DATE_INDEX] = share[1].substring(MagTracks.EXPIRE_DATE_TRACK_1_2_BEGIN_INDEX, MagTracks.EXPIRE_DATE_TRACK_1_2_END_INDEX); //Expiration
                }
                if (share[1].length() == ANSI_LEN) {
                    properties[MagTracks.SERVICE_CODE_INDEX] = ANSI_FAKE_SERVICE_CODE; //A constant valid serviceCode  for ANSI
                } else {
                    properties[MagTracks.SERVICE_CODE_INDEX] = share[1].substring(MagTracks.SERVICE_CODE_TRACK_1_2_BEGIN_INDEX, MagTracks.SERVICE_CODE_TRACK_1_2_END_INDEX); //serviceCode
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Collapses each "==" to "=" and splits on '='. It fills the PAN and expiry if they are null
     * and sets the card sequence number from the second piece using track 3 positions. A null
     * track throws before the try block.
     */
    private static void fillPropertiesUsingTrack3(String track, String[] properties) {
        String splittedTrack3 = track.replaceAll("\\=\\=", "\\=");
        String[] share = splittedTrack3.split("\\=");

        if (share.length > 1) {
            try {
                if (properties[MagTracks.PAN_INDEX] == null) {
                    properties[MagTracks.PAN_INDEX] = share[0]; //pan
                }
                if (properties[MagTracks.EXPIRE_DATE_INDEX] == null) {
                    properties[MagTracks.EXPIRE_DATE_INDEX] = share[1].substring(MagTracks.EXPIRE_DATE_TRACK3_BEGIN_INDEX, MagTracks.EXPIRE_DATE_TRACK3_END_INDEX); //Expiration
                }
                properties[MagTracks.CARD_SEQUENCE_NUMBER_INDEX] = String.valueOf(share[1].charAt(MagTracks.CARD_SEQUENCE_NUMBER_TRACK3_INDEX));
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
        }
    }

    public static String removePaddingFromPan(String pan) {
        // Strips every F or f anywhere in the string, not just trailing ones.
        return pan.replaceAll("[Ff]", "");
    }

    /**
     * Returns 0..15 for a hex digit of either case and -1 otherwise. hexStringToByteArray relies
     * on the -1 to reject bad input.
     */
    public static byte hexChar2Byte(char c) {
        if ((c >= '0') && (c <= '9')) {
            return (byte) (c - '0');
        }
        if ((c >= 'a') && (c <= 'f')) {
            return (byte) (c - 'a' + 10);
        }
        if ((c >= 'A') && (c <= 'F')) {
            return (byte) (c - 'A' + 10);
        }
        return -1;
    }

    /**
     * Returns the code's bytes only when it has at least two characters and parses as an int. For
     * example, "123456" passes, while null, single-character, non-numeric or out-of-range codes
     * give EMPTY_AUTHORIZATION_CODE.
     */
    public static byte[] handleAuthorizationCode(PaymentOnlineResult honoResult) {
        if (honoResult.getAuthorizationCode() != null && honoResult.getAuthorizationCode().length() > 1) {
            try {
                Integer.parseInt(honoResult.getAuthorizationCode());
                return honoResult.getAuthorizationCode().getBytes();
            } catch (Exception ex) {
                return Constants.EMPTY_AUTHORIZATION_CODE;
            }
        } else {
            return Constants.EMPTY_AUTHORIZATION_CODE;
        }
    }

    /**
     * Walks a hex string of BER-TLV records and puts each tag and value, both as hex text, into
     * the given map. A new HashMap is used when the map is null. A repeated tag keeps its last
     * value.
     */
    public static Map<String, String> getTlvAsMap(String tlv, Map<String, String> parsedTlvData) {

        if (tlv == null || tlv.length() % 2 != 0) {
            throw new RuntimeException("Invalid tlv, null or odd length");
        }

        if (parsedTlvData == null) {
            parsedTlvData = new HashMap<>();
        }

        int start = 0;
        String tag;
        String data;

        int tagIndex;
        int dataIndex;

        try {
            while (start < tlv.length()) {

                tagIndex = start + 2;

                tag = tlv.substring(start, tagIndex);

                // A first tag byte with all five low bits set means a two-byte tag. For example,
                // 0x9F & 0x1F is 0x1F, so "9F02" is read as one tag. At most one extra tag byte is
                // read.
                if ((Integer.parseInt(tag, 16) & 0x1F) == 0x1F) {

                    int tagIndex2 = tagIndex + 2;
                    tag += tlv.substring(tagIndex, tagIndex2);
                    tagIndex = tagIndex2;
                }

                dataIndex = tagIndex + 2;
                int len = Integer.parseInt(tlv.substring(tagIndex, dataIndex), 16);
                // Lengths above 0x7F use the long form, where len minus 0x80 gives how many length
                // bytes follow. So "8181" means one length byte, 0x81, which is 129 data bytes.
                if (len > 0x7F) {
                    int numBytesLen = len - 0x80;
                    int numBytesLenIndex = dataIndex + numBytesLen * 2;
                    len = Integer.parseInt(tlv.substring(dataIndex, numBytesLenIndex), 16);
                    dataIndex = numBytesLenIndex;
                }

                // The length counts bytes, and each byte is two hex characters, so a length of 3
                // consumes 6 characters.
                int dataLength = len * 2;
                int dataEnd = dataIndex + dataLength;
                data = tlv.substring(dataIndex, dataEnd);

                parsedTlvData.put(tag, data);

                start = dataEnd;
            }
        } catch (NumberFormatException ex) {
            throw new RuntimeException("Error parsing number", ex);
        } catch (IndexOutOfBoundsException ex) {
            throw new RuntimeException("Error processing field", ex);
        }
        return parsedTlvData;
    }


    public static String replaceLast(String text, String regex, String replacement) {
        // The match is a literal substring found with lastIndexOf, so no pattern syntax applies.
        // For example, ("a.b.c", ".", "-") gives "a.b-c".
        int last = text.lastIndexOf(regex);
        if (last == -1)return text;
        return text.substring(0, last) + replacement + text.substring(last + regex.length());
    }

    /**
     * For the one manufacturer string checked here, a KSN of 20 hex digits (10 bytes) is accepted
     * without further checks. Otherwise, the first four hex digits must read as a decimal number
     * from 2000 to 2050 inclusive. Bytes 0x20, 0x23 give "2023" and pass, while letters or input
     * shorter than two bytes are logged and give false.
     */
    public static boolean isValidKSN(byte[] bytesKSN, String manufacturer){
        String ksn = Utils.bytesToHex(bytesKSN);
        if (Objects.equals(manufacturer, "Positivo")) {
            if(Objects.equals(ksn.length(), 20)){
                //Positivo KSNs of this length don't follow the year pattern
                return true;
            }
        }
        try {
            int ksnYear = Integer.parseInt(ksn.substring(0, 4));

            return !(2000 > ksnYear || ksnYear > 2050);

        } catch (Exception ex){
            logger.error("Could not parse ksn: " + ksn, ex);
        }
        return false;
    }

    public static boolean isNullOrBlank(String text){
        return text == null || text.trim().isEmpty();
    }

    /**
     * Each true flag sets one bit of the first byte: 0x80, 0x40, 0x20 and 0x10 in order, 0x04 for
     * the fifth and 0x08 for the last. The second byte is always zero. For example, only the first
     * and last flags true give {0x88, 0x00}.
     */
    public static byte[] getRcp(boolean isObdpEnabled, boolean companyEnabed, boolean isPublicRSAReq, boolean isTerminalCHExchange,boolean useExternalEntropyGenerator, boolean usevaripin) {
        byte rcp = 0x00;
        if(isObdpEnabled){
            rcp |= 0x80;
        }
        if(companyEnabed){
            rcp |= 0x40;
        }
        if(isPublicRSAReq){
            rcp |= 0x20;
        }
        if(isTerminalCHExchange){
            rcp |= 0x10;
        }
        if(useExternalEntropyGenerator){
            rcp |= 0x04;
        }
        if(usevaripin){
            rcp |= 0x08;
        }
        return new byte[] { rcp, 0x00 };
    }

}
