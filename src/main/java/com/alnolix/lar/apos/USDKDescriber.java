/*
 * Formats EMV and PIN-verify result objects into one-line log strings. Byte arrays become
 * lowercase hex, PAN and track-like fields pass through maskPan, and CVM codes become names.
 */
package com.alnolix.lar.apos;

import com.brirara.apiservice.aidl.emv.CVMMethod;
import com.brirara.apiservice.aidl.emv.CardRecord;
import com.brirara.apiservice.aidl.emv.FinalData;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult;

import java.util.Locale;

public class USDKDescriber {
    /**
     * Null gives an empty string. Uppercase 'D' becomes '=', and 'E' and 'F' become spaces, which
     * trim removes only at the ends. Anything shorter than 13 characters comes back unmasked.
     */
    static String maskPan(String pan) {
        if (pan == null)
            return "";
        pan = pan
                .replace('D', '=')
                .replace('E', ' ')
                .replace('F', ' ')
                .trim();
        if (pan.length() < 13)
            return pan;
        StringBuilder sb = new StringBuilder(pan.length());
        sb.append(pan, 0, 4);
        // Keeps the first and last four characters: the 16-character "1234567890123456" becomes
        // "1234********3456", with eight stars.
        for (int i = 4; i < pan.length() - 4; i++)
            sb.append('*');
        sb.append(pan, pan.length() - 4, pan.length());
        return sb.toString();
    }

    static String bytes2HexString(byte[] bytes) {
        // Null gives the marker "<null>", and an empty array gives an empty string.
        if (bytes == null) return "<null>";
        final int len = bytes.length;
        StringBuilder sb = new StringBuilder(2 * len);
        for (byte b : bytes) {
            // Each byte gives two lowercase hex digits, and negative bytes print unsigned: {0x0A,
            // (byte) 0xFF} gives "0aff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String describeObject(CVMMethod obj) {
        return String.format(Locale.US, "[cvm: %s, pinTimes: %d, certType: %s, certNo: %s]",
                describeCVM(obj.getCVM()), obj.getPINTimes(), obj.getCertType(), bytes2HexString(obj.getCertNo()));
    }

    /**
     * The PAN is hex-encoded before masking, so masking works on the hex text; the public key
     * index is printed in hex.
     */
    public static String describeObject(CardRecord obj) {
        return String.format(Locale.US, "[flow: %d, aid: %s, pan: %s, panSN: %d, panSNFlag: %d," +
                        " expiry: %s, algo: %d, pkIndex: %s, eciac: %s, sf11: %d, rfu: %s]",
                obj.getFlowType(), bytes2HexString(obj.getAID()), maskPan(bytes2HexString(obj.getPan())), obj.getPanSN(), obj.getPanSNFlag(),
                bytes2HexString(obj.getExpiry()), obj.getAlgorithmID(), Integer.toHexString(obj.getPubKIndex()), bytes2HexString(obj.getECIAC()),
                obj.getSFI11(), bytes2HexString(obj.getRFU()));
    }

    /**
     * Besides the PAN, the TLV data and both MSD track fields are masked, since they may carry
     * card numbers.
     */
    public static String describeObject(TransData obj) {
        return String.format(Locale.US, "[acType: %s, cid: %s, flow: %d, cvm: %s, pan: %s, panSN: %d," +
                        " panSNFlag: %d, expiry: %s, balanceFlag: %d, balance: %s, eciac: %s, eciacFlag: %d," +
                        " scriptResults: %s, tlvData: %s, msdt1: %s, msdt2: %s]",
                Integer.toHexString(obj.getACType()), Integer.toHexString(obj.getCID()), obj.getFlowType(),
                describeCVM(obj.getCVM()), maskPan(bytes2HexString(obj.getPAN())), obj.getPanSn(),
                obj.getPanSnFlag(), bytes2HexString(obj.getExpiry()), obj.getBalanceFlag(), bytes2HexString(obj.getBalance()),
                bytes2HexString(obj.getECIAC()), obj.getECIACFlag(), bytes2HexString(obj.getScriptResult()),
                maskPan(bytes2HexString(obj.getTLVData())), maskPan(bytes2HexString(obj.getMSDT1Data())),
                maskPan(bytes2HexString(obj.getMSDT2Data())));
    }

    public static String describeObject(FinalData obj) {
        return String.format(Locale.US, "[aid: %s, pid: %s, kernel: %d]",
                bytes2HexString(obj.getAID()), bytes2HexString(obj.getPID()), obj.getKernelID());
    }

    public static String describeObject(PinVerifyResult obj) {
        return String.format(Locale.US, "[APDU: %s, SW1: %s, SW2: %s]",
                Integer.toHexString(obj.getAPDURet()), Integer.toHexString(obj.getSW1()), Integer.toHexString(obj.getSW2()));
    }

    /**
     * Covers only the listed codes; any other byte value, negative ones included, gives "Unknown".
     */
    public static String describeCVM(byte cvm) {
        switch (cvm) {
            case 0:
                return "No CVM";
            case 1:
                return "Offline PIN";
            case 2:
                return "Online PIN";
            case 3:
                return "Signature";
            case 4:
                return "Online PIN and signature";
            case 5:
                return "Consumer Device Verification (qVSDC)";
            case 6: // PayPass
                return "Confirmation Code Verified (PayPass)";
            case 33:
                return "The PIN of electronic cash recharge";
            case 17:
                return "Certificate Verification";
            default:
                return "Unknown";
        }
    }
}
