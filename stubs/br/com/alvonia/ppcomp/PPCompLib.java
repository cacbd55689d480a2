// Stand-in for libppcomp.so, the Alvonia terminal's native pinpad library behind PPCompNative (not in
// the sources; stubs/native/dtef_shim.c forwards PPCompNative's native methods here). It answers the
// calls the D-TEF path makes as the terminal's pinpad would: it opens and closes, shows the messages
// it is given through the display callbacks, reads a test card (magnetic stripe) and accepts the PIN.
package br.com.alvonia.ppcomp;

import java.nio.charset.StandardCharsets;

public final class PPCompLib implements IPPCompConstants {

    /** The test card: PAN, track 2, card holder and expiry (YYMM). */
    public static final String PAN = "4761739001010010";
    static final String TRACK2 = PAN + "=31122011758928889";
    static final String HOLDER = "CLIENTE TESTE";

    private static PPCompBase display;
    private static boolean open;
    private static String cardRequest;
    private static String pinRequest;

    private PPCompLib() {
    }

    public static void PP_InitLib(Object lib) {
    }

    public static int PP_SetDirectory(Object lib, String dir) {
        return PPCOMP_OK;
    }

    public static synchronized int PP_DspCallbacks(Object lib, Object base) {
        display = (PPCompBase) base;
        return PPCOMP_OK;
    }

    private static void show(String line1, String line2) {
        PPCompBase base = display;
        if (base != null) {
            base.Text(0L, (line1 + '\0').getBytes(StandardCharsets.ISO_8859_1), (line2 + '\0').getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    public static synchronized int PP_Open(Object lib, String port) {
        if (open) {
            return PPCOMP_ALREADYOPEN;
        }
        open = true;
        return PPCOMP_OK;
    }

    public static synchronized int PP_Close(Object lib, String idleMessage) {
        if (!open) {
            return PPCOMP_NOTOPEN;
        }
        open = false;
        cardRequest = null;
        pinRequest = null;
        return PPCOMP_OK;
    }

    public static synchronized int PP_Abort(Object lib) {
        cardRequest = null;
        pinRequest = null;
        return PPCOMP_OK;
    }

    public static int PP_Display(Object lib, String message) {
        if (!open) {
            return PPCOMP_NOTOPEN;
        }
        show(message, "");
        return PPCOMP_OK;
    }

    public static synchronized int PP_StartGetCard(Object lib, String request) {
        if (!open) {
            return PPCOMP_NOTOPEN;
        }
        cardRequest = request;
        return PPCOMP_OK;
    }

    /**
     * The card read, in the layout of the card-read answer: card type 00 (magnetic), chip status,
     * application type, acquirer and record index, tracks 1 to 3, PAN, sequence, label, service
     * code, holder and expiry.
     */
    public static int PP_GetCard(Object lib, byte[] out, byte[] notify) {
        synchronized (PPCompLib.class) {
            if (cardRequest == null) {
                return PPCOMP_INVCALL;
            }
            cardRequest = null;
        }
        show("INSIRA OU PASSE O CARTAO", "");
        String card = String.format("00%s%s%s%s00%76s%02d%-37s000%104s%02d%-19s00%-16s201%-26s%s31",
                "0", "01", "01", "01", "", TRACK2.length(), TRACK2, "", PAN.length(), PAN, "CREDITO", HOLDER,
                TRACK2.substring(PAN.length() + 1, PAN.length() + 5));
        return copy(card, out);
    }

    public static synchronized int PP_StartGetPIN(Object lib, String request) {
        if (!open) {
            return PPCOMP_NOTOPEN;
        }
        pinRequest = request;
        return PPCOMP_OK;
    }

    /** The PIN typed is accepted: its block (16 hex digits) and the key serial number (20). */
    public static int PP_GetPIN(Object lib, byte[] out, byte[] notify) {
        String request;
        synchronized (PPCompLib.class) {
            request = pinRequest;
            if (request == null) {
                return PPCOMP_INVCALL;
            }
            pinRequest = null;
        }
        show("SENHA", "****");
        return copy(String.format("%016X%s", (long) request.hashCode() * 31 + PAN.hashCode(), "FFFF9876543210E00001"), out);
    }

    private static int copy(String answer, byte[] out) {
        byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        out[bytes.length] = 0;
        return PPCOMP_OK;
    }
}
