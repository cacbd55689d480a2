// Stand-in for br.com.alvonia.gedi.impl.Gedi_KMS, the GEDI library's key management on the
// terminal's secure element (the library's implementation classes are not in this project). Keys
// are kept in memory as they are saved, by type, purpose and index; PIN blocks and data are
// enciphered with them in software (DES/TDES or AES, CBC over the given IV; a DUKPT key is used as
// stored, with its KSN handed back). The PIN is captured from the on-screen keyboard.
package br.com.alvonia.gedi.impl;

import br.com.alvonia.gedi.CRYPT;
import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.KBDData;
import br.com.alvonia.gedi.KMS;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Saved keys live in one map under a "type/purpose/index" string, and the encrypt, PIN block and
 * KSN calls look a key up by type and index only, taking the PIN-purpose key first and the
 * data-purpose key when there is none. The KSN saved with a key is copied out as it was saved and
 * is never advanced here. CapturePIN gathers digits through the keyboard service, then passes them
 * to GetPINBlock with format 1 and an empty PAN. GetPINBlock builds the PIN block and enciphers it
 * through the same CBC helper that EncryptData uses, which calls the crypt service one block at a
 * time.
 */
class Gedi_KMS extends KMS {

    /** The calls the native PIN pad library makes back into GEDI. */
    public interface NativeCallbacks {
        int INFO_ControlNumberGet(int CtrlType, byte[] Data);

        int INFO_ControlNumberSet(int CtrlType, byte[] Data);

        int INFO_FirmwareVersionGet(byte[] ver);

        int MSR_Read(byte[] ab1, int[] piLen1, byte[] ab2, int[] piLen2, byte[] ab3, int[] piLen3);

        int MSR_LastErrorGet(int[] errTk1, int[] errTk2, int[] errTk3);

        int SMART_PowerOff(int index);

        int SMART_Status(int index, int[] status);

        int SMART_ResetEMV(int index, int iTimeUnit, byte[] pAtr, int[] piLen, int[] piProtocol);

        int SMART_WarmResetEMV(int index, int iTimeUnit, byte[] pAtr, int[] piLen, int[] piProtocol);

        int SMART_SendAPDU(int index, byte[] pApduSend, int iApduSendLen, byte[] pApduReceive, int[] piApduReceiveLen);

        int CLOCK_RTCGet(byte[] pDay, byte[] pMonth, byte[] pYear, byte[] pHour, byte[] pMinute, byte[] pSecond, byte[] pWeekDay);

        int CLOCK_RTCSet(byte bDay, byte bMonth, byte bYear, byte bHour, byte bMinute, byte bSecond, byte bWeekDay);

        int CL_SendAPDU(byte[] pApduSend, int iApduSendLen, byte[] pApduReceive, int[] piApduReceiveLen);

        int CL_ISOPolling(int cardType);

        int CL_ResetEMV(byte[] pAtr, int[] piLen);

        int KMS_Reset();

        int KMS_SavePlainKey(int KeyType, int KeyPurpose, int KeyIndex, byte[] abKey, byte[] abKSN);

        int KMS_KeyPresenceTest(int uiKeyType, int uiKeyIndex, int uiKeyPurpose);

        int KMS_DUKPTKSNGet(int KeyType, int KeyIndex, int iType, byte[] EncryptedKSN);

        int KMS_CapturePIN(int keyType, int keyIndex, int minLength, int maxLength, boolean echo, boolean bypass, byte[] pinBlock, int[] pinBlockLength);

        int KMS_GetPINBlock(int uiKeyType, int uiKeyIndex, byte[] PIN_data, int uiPINBlockFormat, String szPAN, byte[] resp, byte[] abDukptKSN);

        int KMS_EncryptData(int uiKeyType, int uiKeyIndex, int uiMode, byte[] abDataIn, byte[] abIV, byte[] abDataOut, byte[] abDukptKSN, byte[] abChecksum);

        int KBD_Get(int[] pucKey, int iTimeout, boolean bStartKbd);

        int CRYPT_RNG(byte[] pabRandom);

        int CRYPT_RSA(byte[] pabModulus, byte[] pabExponent, byte[] pabDataIn, byte[] pabDataOut);

        int CRYPT_DES(int iMode, byte[] pabKey, byte[] pabDataIn, byte[] pabDataOut);

        int CRYPT_SHA1(byte[] pabDataIn, byte[] pabDataOut);

        String getExternalDir();

        /** Tells the native library of a key pressed on the keyboard. */
        void onKeyPress(int iKeyCode);
    }

    private static final int PIN_KEY_TIMEOUT_MS = 30000;

    private final KbdService kbd;
    private final CryptService crypt;
    private final Map<String, byte[][]> keys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private KBDData kbdData;
    private IGediKBDCallbacks kbdCallbacks;

    Gedi_KMS(DeviceConnection platform, GediNative gediNative, KbdService kbd, CryptService crypt) {
        this.kbd = kbd;
        this.crypt = crypt;
    }

    void KBD_Set(KBDData data) {
        kbdData = data;
    }

    void SetKBDCallbacks(IGediKBDCallbacks callbacks) {
        kbdCallbacks = callbacks;
    }

    private static String id(int type, int purpose, int index) {
        return type + "/" + purpose + "/" + index;
    }

    /** The key of this type and index for PIN use, else for data use; null when none was saved. */
    private synchronized byte[][] key(int type, int index) {
        byte[][] key = keys.get(id(type, KEYPURPOSE_PIN, index));
        return key != null ? key : keys.get(id(type, KEYPURPOSE_DATA, index));
    }

    @Override
    public synchronized int KeyPresenceTest(int uiKeyType, int uiKeyIndex, int uiKeyPurpose) {
        return keys.containsKey(id(uiKeyType, uiKeyPurpose, uiKeyIndex)) ? GEDI.RET.OK : GEDI.RET.TEST_FAIL;
    }

    @Override
    public synchronized int Reset() {
        keys.clear();
        return GEDI.RET.OK;
    }

    @Override
    public synchronized int SavePlainKey(int KeyType, int KeyPurpose, int KeyIndex, byte[] abKey, byte[] abKSN) {
        if (abKey == null) {
            return GEDI.RET.NULL_PARAMETER;
        }
        keys.put(id(KeyType, KeyPurpose, KeyIndex), new byte[][] {abKey.clone(), abKSN == null ? null : abKSN.clone()});
        return GEDI.RET.OK;
    }

    @Override
    public synchronized int DUKPTKSNGet(int dukptType, int keyIndex, int keyType, byte[] ksn) {
        for (int type : new int[] {dukptType, keyType}) {
            byte[][] key = key(type, keyIndex);
            if (key != null && key[1] != null) {
                System.arraycopy(key[1], 0, ksn, 0, Math.min(ksn.length, key[1].length));
                return GEDI.RET.OK;
            }
        }
        return GEDI.RET.KMS_INVALID_KEY;
    }

    /** CBC with the given IV (zeros when null), block by block over the base class's ECB ciphers. */
    private int cipher(int keyType, byte[] key, boolean encrypt, byte[] in, byte[] iv, byte[] out) {
        int block = keyType == KEYTYPE_AES ? 16 : 8;
        if (in.length % block != 0 || out.length < in.length) {
            return GEDI.RET.INVALID_PARAMETER;
        }
        byte[] chain = iv == null ? new byte[block] : iv.clone();
        CRYPT.OP op = encrypt ? CRYPT.OP.ENCRYPTION : CRYPT.OP.DECRYPTION;
        for (int pos = 0; pos < in.length; pos += block) {
            byte[] blockIn = new byte[block];
            byte[] blockOut = new byte[block];
            System.arraycopy(in, pos, blockIn, 0, block);
            if (encrypt) {
                for (int i = 0; i < block; i++) {
                    blockIn[i] ^= chain[i];
                }
            }
            int ret = keyType == KEYTYPE_AES ? crypt.AES(op, key, blockIn, blockOut) : crypt.DES(op, key, blockIn, blockOut);
            if (ret != GEDI.RET.OK) {
                return ret;
            }
            if (!encrypt) {
                for (int i = 0; i < block; i++) {
                    blockOut[i] ^= chain[i];
                }
                System.arraycopy(in, pos, chain, 0, block);
            } else {
                chain = blockOut.clone();
            }
            System.arraycopy(blockOut, 0, out, pos, block);
        }
        return GEDI.RET.OK;
    }

    private static void copyKsn(byte[][] key, byte[] abDukptKSN) {
        if (key[1] != null && abDukptKSN != null) {
            System.arraycopy(key[1], 0, abDukptKSN, 0, Math.min(abDukptKSN.length, key[1].length));
        }
    }

    @Override
    public int EncryptData(int uiKeyType, int uiKeyIndex, int uiMode, byte[] abDataIn, byte[] abIV, byte[] abDataOut,
                           byte[] abDukptKSN, byte[] abChecksum) {
        byte[][] key = key(uiKeyType, uiKeyIndex);
        if (key == null) {
            return GEDI.RET.KMS_INVALID_KEY;
        }
        copyKsn(key, abDukptKSN);
        return cipher(uiKeyType, key[0], uiMode == OP_ENCRYPT, abDataIn, abIV, abDataOut);
    }

    /**
     * ISO 9564 PIN block: format 0 (also ANSI 0) is the PIN field (0, length, digits, F fill) XOR the
     * PAN field (0000 and the 12 rightmost PAN digits before the check digit); format 1 is the PIN
     * field with 1 and random fill, without the PAN. Then enciphered with the key.
     */
    @Override
    public int GetPINBlock(int uiKeyType, int uiKeyIndex, byte[] PIN_data, int uiPINBlockFormat, String PAN,
                           byte[] PIN_Block, byte[] abDukptKSN) {
        byte[][] key = key(uiKeyType, uiKeyIndex);
        if (key == null) {
            return GEDI.RET.KMS_INVALID_KEY;
        }
        String pin = new String(PIN_data, StandardCharsets.US_ASCII).trim();
        if (pin.length() < 4 || pin.length() > 12) {
            return GEDI.RET.KMS_INVALID_PIN_LEN;
        }
        StringBuilder field = new StringBuilder();
        boolean iso1 = uiPINBlockFormat == BLOCKTYPE_ISO_1;
        field.append(iso1 ? '1' : '0').append(Integer.toHexString(pin.length()).toUpperCase()).append(pin);
        while (field.length() < 16) {
            field.append(iso1 ? Integer.toHexString(random.nextInt(16)).toUpperCase() : "F");
        }
        byte[] block = new java.math.BigInteger("10" + field, 16).toByteArray();
        block = java.util.Arrays.copyOfRange(block, block.length - 8, block.length);
        if (!iso1) {
            if (uiPINBlockFormat != BLOCKTYPE_ISO_0 && uiPINBlockFormat != BLOCKTYPE_ANSI_0) {
                return GEDI.RET.NOT_SUPPORTED;
            }
            String digits = PAN.replaceAll("[^0-9]", "");
            String pan12 = digits.length() < 13 ? digits : digits.substring(digits.length() - 13, digits.length() - 1);
            while (pan12.length() < 12) {
                pan12 = "0" + pan12;
            }
            for (int i = 0; i < 6; i++) {
                block[2 + i] ^= (byte) Integer.parseInt(pan12.substring(2 * i, 2 * i + 2), 16);
            }
        }
        copyKsn(key, abDukptKSN);
        return cipher(uiKeyType, key[0], true, block, null, PIN_Block);
    }

    /**
     * Reads the PIN from the keyboard (digits, CLEAR erases, CANCEL gives up, ENTER ends once the
     * minimum is typed) and gives it back as an enciphered ISO format 1 PIN block.
     */
    @Override
    public int CapturePIN(int iKeyType, int iKeyIndex, int iMinDigits, int iMaxDigits, boolean bEchoOFF,
                          boolean bTimeOutOFF, byte[] PIN_Block, int[] iPIN_BlockLen) {
        StringBuilder pin = new StringBuilder();
        int[] key = new int[1];
        while (true) {
            int ret = kbd.Get(key, bTimeOutOFF ? Integer.MAX_VALUE : PIN_KEY_TIMEOUT_MS, true);
            if (ret != GEDI.RET.OK) {
                return ret;
            }
            if (key[0] == GEDI.KBD.KEY_CANCEL) {
                return GEDI.RET.CANCELLED;
            } else if (key[0] == GEDI.KBD.KEY_CLEAR) {
                pin.setLength(0);
            } else if (key[0] == GEDI.KBD.KEY_ENTER && pin.length() >= iMinDigits) {
                break;
            } else if (key[0] >= GEDI.KBD.KEY_NUM0 && key[0] <= GEDI.KBD.KEY_NUM9 && pin.length() < iMaxDigits) {
                pin.append((char) ('0' + key[0] - GEDI.KBD.KEY_NUM0));
            }
        }
        int ret = GetPINBlock(iKeyType, iKeyIndex, pin.toString().getBytes(StandardCharsets.US_ASCII), BLOCKTYPE_ISO_1, "",
                PIN_Block, null);
        iPIN_BlockLen[0] = ret == GEDI.RET.OK ? 8 : 0;
        return ret;
    }
}
