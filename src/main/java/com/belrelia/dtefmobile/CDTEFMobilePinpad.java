/*
 * Wraps a card pinpad behind one set of IP_PP* entry points that return int result codes. Each
 * call goes to one of three backends chosen through oDTEFMobile: canned results when POSDebug() is
 * true, the Pinpad library object ppIngenico when POSIngenico() is true, or a
 * CDTEFMobilePinpadAlvonia when POSAlvonia() is true. The constructor builds whichever backend
 * applies, so it must run before any entry point. Several operations come in pairs: an IP_PPStart*
 * call only stores its input in a field, and the matching call later hands that input to the
 * backend and clears it on success. For asynchronous library calls, a callback sets the shared
 * fields iResPP and bOK while the calling thread polls bOK every 150 ms.
 */
package com.belrelia.dtefmobile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CDTEFMobilePinpad {

    /**
     * Host object, set once in the constructor. It is asked for the backend flags, the context,
     * parameters and the cancel state, and it shows messages, menus and confirmations.
     */
    private CDTEFMobile oDTEFMobile;

    /**
     * Library pinpad, built in the constructor only when POSIngenico() is true. Every library
     * branch dereferences it; only the close methods check it for null first.
     */
    private Pinpad ppIngenico;
    /**
     * Completion flag raised by a PinpadOutputHandler callback. Each blocking method resets it to
     * false before starting its request and then polls it, so only one pinpad request can be
     * waited on at a time.
     */
    private boolean bOK = false;
    /**
     * Result code of the last pinpad operation, shared across methods and written either by a
     * callback or directly by a method. IP_PPGetPIN, IP_PPGetCard, IP_PPGoOnChip, IP_PPGetInfo,
     * IP_PPGenericCmd and IP_PPChipDirect return it.
     */
    private int iResPP = -1;
    /**
     * Ten-character table version used only on the POSDebug() path. IP_PPTableLoadInit stores it
     * and IP_PPGetTimeStamp returns it, so before any table load it reads as ten zeros.
     */
    private String sVersaoTabelas = "0000000000";

    /**
     * Receives prompts, aborts and menu requests from the Pinpad library while an operation runs
     * and forwards them to oDTEFMobile. The constructor passes it to Pinpad.build.
     */
    public final PinpadCallbacks ppCallbacksIngenico = new PinpadCallbacks() {
        @Override
        public int onShowMessage(int messageId, String msg) {
            Boolean delay = false;

            Log.d("DTEFMobilePinpad", "messageId = [" + messageId + "] s = [" + msg + "]");
            switch (messageId) {
                // TEXT_S keeps the text supplied by the library unchanged.
                case TEXT_S:
                    break;
                case PROCESSING:
                    msg = "";
                    break;
                case INSERT_SWIPE_CARD:
                    msg = "INSIRA OU PASSE O CARTAO";
                    break;
                case TAP_INSERT_SWIPE_CARD:
                    msg = "APROXIME, INSIRA OU PASSE O CARTAO";
                    break;
                case SELECT:
                    msg = "";
                    break;
                // Here msg names the selected item, so a msg of "X" is shown as "SELECIONADO: X".
                case SELECTED_S:
                    msg = "SELECIONADO: " + msg;
                    delay = true;
                    break;
                case INVALID_APP:
                    msg = "APLICACAO INVALIDA";
                    delay = true;
                    break;
                // For this id msg carries the remaining tries, so a msg of "2" is shown as "SENHA
                // INVALIDA. RESTAM 2 TENTATIVAS".
                case WRONG_PIN_S:
                    msg = "SENHA INVALIDA. RESTAM " + msg + " TENTATIVAS";
                    delay = true;
                    break;
                case PIN_LAST_TRY:
                    msg = "SENHA INVALIDA. ULTIMA TENTATIVA";
                    delay = true;
                    break;
                case PIN_BLOCKED:
                    msg = "SENHA BLOQUEADA";
                    delay = true;
                    break;
                case PIN_VERIFIED:
                    msg = "";
                    break;
                case CARD_BLOCKED:
                    msg = "CARTAO BLOQUEADO";
                    delay = true;
                    break;
                case REMOVE_CARD:
                    msg = "RETIRE O CARTAO";
                    break;
                case UPDATING_TABLES:
                    msg = "ATUALIZANDO TABELAS";
                    break;
                case UPDATING_RECORD:
                    msg = "ATUALIZANDO TABELAS";
                    break;
                case PIN_STARTING:
                    msg = "DIGITE A SENHA";
                    break;
                // Any id not listed above is suppressed by blanking its text.
                default:
                    msg = "";
            }

            if (msg != "") {
                oDTEFMobile.mensagem(msg);
                // Sleeps the callback's thread for one second, so a delay-flagged message stays
                // visible before the next callback can replace it. An interrupt just ends the wait
                // early.
                if (delay) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }

            return 0;
        }

        @Override
        public int onShowPinEntry(String message, long amount, int maxLength) {
            Log.d("DTEFMobilePinpad", "message = [" + message + "] amount = [" + amount + "] numDigits = [" + maxLength + "]");
            String mens;

            if (message != null) {
                mens = new String(message);
                for (int i = 0; i < maxLength; i++) {
                    mens = mens + "*";
                }
                oDTEFMobile.mensagem(mens);
            } else {
                mens = "VALOR: " + formatStringValor(String.valueOf(amount)) + " SENHA: ";
                for (int i = 0; i < maxLength; i++) {
                    mens = mens + "*";
                }
                oDTEFMobile.mensagem(mens);
            }

            return 0;
        }

        @Override
        public void onAbort() {
            Log.d("DTEFMobilePinpad", "onAbort");
            oDTEFMobile.setaOperacaoCancelada(true);
        }

        @Override
        public void onShowMenu(int menuId, String title, String[] menuItems, PinpadCallbacks.MenuResult menuResult) {
            String sMenu = "";
            CRetorno oRetorno = null;

            oRetorno = new CRetorno();

            Log.d("DTEFMobilePinpad", " onShowMenutitle = [" + title + "] items = [" + menuItems.toString() + "]");

            for (int i = 0; i < menuItems.length; i++) {
                if (i + 1 == menuItems.length) {
                    sMenu += String.format("(%d,\"%s\")", i, menuItems[i]);
                } else {
                    sMenu += String.format("(%d,\"%s\")#", i, menuItems[i]);
                }
            }

            if (menuItems.length == 1) {
                menuResult.setResult(0, 0);
            } else {
                // getIntRetorno is treated as one-based, so one is subtracted to return to the
                // zero-based index given to menuResult. A result of -1 aborts the pinpad
                // operation, and any other result leaves menuResult untouched.
                oRetorno = oDTEFMobile.selecionaOpcao("SELECIONE: ", sMenu, 0);

                if (oRetorno.getResultado() == 0) {
                    menuResult.setResult(0, (oRetorno.getIntRetorno() - 1));
                } else if (oRetorno.getResultado() == -1) {
                    ppIngenico.abort();
                }
            }
        }
    };

    private String sInputStartGetCard = "";
    private String sInputStartGoOnChip = "";
    private String sTagsStartGoOnChip = "";
    private String sTagsOptStartGoOnChip = "";
    private String sInputStartGetPin = "";
    private String sInputStartGenericCmd = "";

    private CDTEFMobilePinpadAlvonia ppAlvonia;

    /**
     * Builds only the backend the host selects. It never consults POSDebug(), but every entry
     * point checks POSDebug() first, so the debug path wins even if a backend was built.
     */
    public CDTEFMobilePinpad(CDTEFMobile oInput) {
        Intent intent;
        Context contexto = null;
        Map<String, Object> config = null;

        oDTEFMobile = oInput;

        Log.d("CTEFMobilePinpad", "DTEFMobile=[" + oDTEFMobile + "]");
        Log.d("CTEFMobilePinpad", "oDTEFMobile.getContext()=[" + oDTEFMobile.getContext() + "]");
        if (oDTEFMobile.POSIngenico()) {
            // On a new instance this field is always null, so the library pinpad is built exactly
            // once per CDTEFMobilePinpad.
            if (null == ppIngenico) {
                // Broadcasts a settings intent through the host context before the pinpad is
                // built, then stores that context back on the host.
                intent = new Intent("com.landicorp.pinpad.pinentry.server.SET_SKIN");
                intent.putExtra("disorder", false);
                intent.putExtra("skin_name", "");
                intent.putExtra("show_input", true);
                contexto = oDTEFMobile.getContext();
                contexto.sendBroadcast(intent);
                oDTEFMobile.setContext(contexto);

                // Configuration map for Pinpad.build. The context comes from the host, and
                // "bypass-allowed" is always true.
                config = new HashMap<String, Object>();
                config.put("context", oDTEFMobile.getContext());
                config.put("bypass-allowed", true);

                {
                    String sTransacaoEmAndamento;

                    // The host parameter TransacaoEmAndamento decides "clss-ms-disabled": the
                    // value 2 sets it true, while any other number or a missing parameter sets it
                    // false. A non-numeric value makes Integer.parseInt throw
                    // NumberFormatException out of the constructor.
                    sTransacaoEmAndamento = oDTEFMobile.getParameter("TransacaoEmAndamento");
                    Log.d("CDTEFMobilePinpad", "getParameter: TransacaoEmAndamento=[" + sTransacaoEmAndamento + "]");
                    if (null != sTransacaoEmAndamento) {
                        // 2 = debito
                        if (Integer.parseInt(sTransacaoEmAndamento) == 2) {
                            config.put("clss-ms-disabled", true);
                            Log.d("CDTEFMobilePinpad", "TransacaoEmAndamento = debito, setando CLSS_MS_DISABLED");
                        } else {
                            config.put("clss-ms-disabled", false);
                        }
                    } else {
                        config.put("clss-ms-disabled", false);
                    }
                }

                ppIngenico = Pinpad.build(config, ppCallbacksIngenico);
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            // Also always null on a new instance, so the other backend is built and initialised
            // once, right here.
            if (null == ppAlvonia) {
                ppAlvonia = new CDTEFMobilePinpadAlvonia(oDTEFMobile);
                ppAlvonia.inicializa();
            }
        }
    }

    /**
     * Turns an amount in cents into text with two decimals and a comma: "1500" becomes 15.0 and
     * then "15,00", and "5" becomes "0,05". At most ten integer digits are kept. Non-numeric input
     * makes Double.valueOf throw NumberFormatException.
     */
    private String formatStringValor(String sValor) {
        String sResposta;

        sResposta = new String("");
        Double D = Double.valueOf(sValor);
        D = D / 100;
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(10);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        sResposta = df.format(D);
        sResposta = sResposta.replace(".", ",");

        return sResposta;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        System.out.println("[finalize]");
    }

    /**
     * Returns 0 on the debug path, otherwise the backend's open code, or -1 when no backend flag
     * is set. sInput is not used.
     */
    public int IP_PPOpen(String sInput) {
        int iRes = -1;

        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico())
            iRes = ppIngenico.open();
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Open();

        Log.d("DTEFMobilePinpad", "IP_PPOpen: iRes=" + iRes);
        return (iRes);
    }

    /**
     * sInput reaches only the other backend, since the library close takes no text. A null
     * ppIngenico leaves the result at -1.
     */
    public int IP_PPClose(String sInput) {
        int iRes = -1;

        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico()) {
            if (ppIngenico != null)
                iRes = ppIngenico.close();
        } else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Close(sInput);

        Log.d("DTEFMobilePinpad", "IP_PPClose: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Behaves like the String overload after decoding bInput as UTF-8.
     */
    public int IP_PPClose(byte[] bInput) {
        int iRes = -1;
        String sInput = new String(bInput, StandardCharsets.UTF_8);

        Log.d("DTEFMobilePinpad", "IP_PPClose: sInput=[" + sInput + "]");
        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico()) {
            if (ppIngenico != null)
                iRes = ppIngenico.close();
        } else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Close(sInput);

        Log.d("DTEFMobilePinpad", "IP_PPClose: iRes=" + iRes);

        return (iRes);
    }

    //Interface disponibilizada para remover a necessidade de passar alguma string para a função.
    public int IP_PPClose() {
        int iRes = -1;
        String sInput = "ACME PAGAMENTOS";

        Log.d("DTEFMobilePinpad", "IP_PPClose: sInput=[" + sInput + "]");
        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico()) {
            if (ppIngenico != null) {
                try {
                    iRes = ppIngenico.close();
                } catch (Exception e) {
                    Log.d("DTEFMobilePinpad", "IP_PPClose: exception=[" + e.getMessage() + "]");
                } finally {
                    Log.d("DTEFMobilePinpad", "IP_PPClose: finally");
                }
            }
        } else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Close(sInput);

        Log.d("DTEFMobilePinpad", "IP_PPClose: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Thread subclass whose run only prints a line.
     */
    static class shutdownClass extends Thread {
        @Override
        public void run() {
            System.out.println("shutdown class...");
        }
    }

    /**
     * The library abort returns nothing here, so that branch always reports 0; only the no-backend
     * case gives -1. IP_PPGetPIN, IP_PPGetCard and IP_PPGoOnChip call this when a wait is
     * cancelled or yields 13.
     */
    public int IP_PPAbort() {
        int iRes = 0;

        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico())
            ppIngenico.abort();
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Abort();
        else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPAbort");

        return (iRes);
    }

    /**
     * On the library path, text longer than 16 characters goes through CFuncoesComuns.quebrar16
     * before display. The other backend always gets the raw text. A null sInput throws at the
     * copy.
     */
    public int IP_PPDisplay(String sInput) {
        int iRes = -1;
        String sProv = new String(sInput);

        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico()) {
            if (sInput.length() > 16) {
                iRes = ppIngenico.display(CFuncoesComuns.quebrar16(sProv));
            } else {
                iRes = ppIngenico.display(sInput);
            }
        } else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.Display(sInput);
        Log.d("DTEFMobilePinpad", "IP_PPDisplay: [" + sInput + "]");
        return (iRes);
    }

    /**
     * Passes the text straight to the backend, without IP_PPDisplay's 16-character handling.
     */
    public int IP_PPDisplayEx(String sInput) {
        int iRes = -1;

        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico())
            iRes = ppIngenico.displayEx(sInput);
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.DisplayEx(sInput);

        Log.d("DTEFMobilePinpad", "IP_PPDisplayEx: [" + sInput + "]");
        return (iRes);
    }

    /**
     * Does nothing on the pinpad and always reports success; IP_PPGetKey below behaves the same.
     */
    public int IP_PPStartGetKey() {

        Log.d("DTEFMobilePinpad", "IP_PPStartGetKey");
        return (0);
    }

    public int IP_PPGetKey() {

        Log.d("DTEFMobilePinpad", "IP_PPGetKey");
        return (0);
    }

    /**
     * First half of the PIN pair. It only stores the input, which IP_PPGetPIN uses and clears
     * after a successful read.
     */
    public int IP_PPStartGetPIN(String sInput) {
        sInputStartGetPin = sInput;
        Log.d("DTEFMobilePinpad", "IP_PPStartGetPIN:Input=[" + sInputStartGetPin + "]");
        return (0);
    }

    /**
     * Fills pstOutput with the PIN result, or returns 13 when cancelled. pstOutput is zeroed
     * first, so a failed or cancelled read leaves zeros.
     */
    public int IP_PPGetPIN(byte[] pstOutput, byte[] pstError) {
        int iCancelar = 0;

        bOK = false;
        iResPP = 0;
        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSDebug()) {
            // The debug path copies a fixed 36-byte text, so pstOutput must hold at least 36
            // bytes.
            System.arraycopy("1234567890123456AAAAAAAAAAAAAAAAAAAA".getBytes(), 0, pstOutput, 0, 36);
            iResPP = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            // getPIN returns at once. The handler runs later, copies the output into pstOutput,
            // sets iResPP and raises bOK, which ends the polling below.
            ppIngenico.getPIN(sInputStartGetPin, new PinpadOutputHandler() {
                @Override
                public void onPinpadResult(PinpadOutput pinpadOutput) {

                    System.arraycopy(pinpadOutput.getOutput().getBytes(), 0, pstOutput, 0, pinpadOutput.getOutput().length());
                    iResPP = pinpadOutput.getResultCode();

                    bOK = true;
                }
            });

            // Every 150 ms checks the host's cancel state. A value of 1 asks the user to confirm:
            // a confirmed cancel ends the loop, otherwise the flag is cleared and the wait goes
            // on. There is no timeout.
            while (!bOK && (0 == iCancelar)) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }

                iCancelar = oDTEFMobile.operacaoCancelada();
                if (1 == iCancelar) {
                    if (oDTEFMobile.solicitaConfirmacao("OPERACAO CANCELADA?") == 1) {
                        oDTEFMobile.setaOperacaoCancelada(true);
                    } else {
                        oDTEFMobile.setaOperacaoCancelada(false);
                        iCancelar = 0;
                    }
                }
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            // The other backend runs synchronously, so bOK stays false and the stored input is
            // kept on this path.
            iResPP = ppAlvonia.GetPin(sInputStartGetPin, pstOutput, pstError);
        }

        // Clears the stored input only after a library result of 0. A failed read can therefore be
        // repeated with the same IP_PPStartGetPIN input.
        if ((iResPP == 0) && bOK) {
            sInputStartGetPin = "";
        }

        // A cancel and code 13 both abort the pinpad and return 13. For example, a confirmed
        // cancel during the wait returns 13 even though iResPP was still 0.
        if ((iCancelar == 1) || (iResPP == 13)) {
            IP_PPAbort();
            iResPP = 13;
        }

        Log.d("DTEFMobilePinpad", "IP_PPGetPIN: iRes=" + iResPP);

        return (iResPP);
    }

    /**
     * Decodes pstInput as UTF-8 and passes it to the backend. pstOutput is not cleared here, and
     * library output is copied into it only when the result code is 0.
     */
    public int IP_PPEncryptBuffer(byte[] pstInput, byte[] pstOutput) {
        int iRes = -1;
        String sInput = new String(pstInput, StandardCharsets.UTF_8);
        PinpadOutput OutEncBff;

        Log.d("DTEFMobilePinpad", "IP_PPEncryptBuffer");
        if (oDTEFMobile.POSDebug()) {
            System.arraycopy("1234567890123456AAAAAAAAAAAAAAAAAAAA".getBytes(), 0, pstOutput, 0, 36);
            iRes = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            Log.d("DTEFMobilePinpad", "IP_PPEncryptBuffer: sInput length=" + sInput.length());
            OutEncBff = ppIngenico.encryptBuffer(sInput);
            iRes = OutEncBff.getResultCode();
            if (iRes == 0) {
                System.arraycopy(OutEncBff.getOutput().getBytes(), 0, pstOutput, 0, OutEncBff.getOutput().length());
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.EncryptBuffer(sInput, pstOutput);
        } else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPEncryptBuffer: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Synchronous call with the same rule: library output reaches pstOutput only on result 0, and
     * the debug path writes a fixed 36 bytes.
     */
    public int IP_PPGetDUKPT(String sInput, byte[] pstOutput) {
        int iRes = -1;
        PinpadOutput ppOut;

        Log.d("DTEFMobilePinpad", "IP_PPGetDUKPT: sInput=[" + sInput + "]");
        if (oDTEFMobile.POSDebug()) {
            System.arraycopy("1234567890123456AAAAAAAAAAAAAAAAAAAA".getBytes(), 0, pstOutput, 0, 36);
            iRes = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            ppOut = ppIngenico.getDUKPT(sInput);
            iRes = ppOut.getResultCode();
            if (iRes == 0) {
                System.arraycopy(ppOut.getOutput().getBytes(), 0, pstOutput, 0, ppOut.getOutput().length());
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.GetDUKPT(sInput, pstOutput);
        } else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPGetDUKPT: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Unlike the other Start methods, this one does the work: it starts card removal with sInput
     * and blocks until the callback. A non-zero return from removeCard is reported without
     * waiting; otherwise the callback's code is returned. The loop has no cancel check, and the
     * debug path returns 0.
     */
    public int IP_PPStartRemoveCard(String sInput) {
        int iRes = 0;

        bOK = false;
        String sProv = new String(sInput);

        if (!oDTEFMobile.POSDebug()) {
            if (oDTEFMobile.POSIngenico()) {
                iRes = ppIngenico.removeCard(sProv, new PinpadOutputHandler() {
                    @Override
                    public void onPinpadResult(PinpadOutput pinpadOutput) {
                        iResPP = pinpadOutput.getResultCode();
                        bOK = true;
                    }
                });

                while ((iRes == 0) && !bOK) {
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                    }
                }
                if (iRes == 0)
                    iRes = iResPP;
            } else if (oDTEFMobile.POSAlvonia())
                iRes = ppAlvonia.RemoveCard(sProv);
            else
                iRes = -1;
        }
        Log.d("DTEFMobilePinpad", "IP_PPStartRemoveCard");

        return (iRes);
    }

    /**
     * Completion half of the pair. The work already happened in IP_PPStartRemoveCard, so this
     * always returns 0.
     */
    public int IP_PPRemoveCard(String sInput) {

        Log.d("DTEFMobilePinpad", "IP_PPRemoveCard");

        return (0);
    }

    /**
     * Only stores the input for IP_PPGetCard, which clears it after a successful read.
     */
    public int IP_PPStartGetCard(String sInput) {

        sInputStartGetCard = sInput;
        Log.d("DTEFMobilePinpad", "IP_PPStartGetCard sInput=[" + sInput + "]");

        return (0);
    }

    /**
     * Reads card data into pstOutput, blocking on the library callback as IP_PPGetPIN does.
     * Returns 13 on a cancel or on code 13.
     */
    public int IP_PPGetCard(byte[] pstOutput, byte[] pstError) {
        int iCancelar = 0;

        bOK = false;
        iResPP = 0;
        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSDebug()) {
            // The debug path copies a fixed 342-byte record, so pstOutput must hold at least 342
            // bytes.
            System.arraycopy("00001030000                                                                            374551810013068397=10221234567891234567000                                                                                                        164551810013068397   00MARIA SOUZA LIMA000                          011022164551810013068397   00000000000000".getBytes(), 0,
                    pstOutput, 0, 342);
            iResPP = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            // The immediate return of getCard sits in iResPP only until the callback overwrites
            // it. The callback copies output only when its result code is 0.
            iResPP = ppIngenico.getCard(sInputStartGetCard, new PinpadOutputHandler() {
                @Override
                public void onPinpadResult(PinpadOutput pinpadOutput) {
                    Log.d("DTEFMobilePinpad", "ResultCode=" + pinpadOutput.getResultCode() + " GetCardOutput=[" + pinpadOutput.getOutput().length() + "]");
                    if (pinpadOutput.getResultCode() == 0) {
                        System.arraycopy(pinpadOutput.getOutput().getBytes(), 0, pstOutput, 0, pinpadOutput.getOutput().length());
                        Log.d("DTEFMobilePinpad", "IP_PPGetCard(1):Output length=" + pinpadOutput.getOutput().length());
                    }

                    iResPP = pinpadOutput.getResultCode();
                    bOK = true;
                }
            });

            // Unlike IP_PPGetPIN, a cancel seen here ends the wait at once, with no confirmation
            // prompt.
            while (!bOK && (0 == iCancelar)) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }

                iCancelar = oDTEFMobile.operacaoCancelada();
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            iResPP = ppAlvonia.GetCard(sInputStartGetCard, pstOutput);
        }

        if ((iResPP == 0) && bOK) {
            sInputStartGetCard = "";
        }

        if ((iCancelar == 1) || (iResPP == 13)) {
            IP_PPAbort();
            iResPP = 13;
        }

        Log.d("DTEFMobilePinpad", "IP_PPGetCard: iRes=" + iResPP);

        return (iResPP);
    }

    /**
     * For the library, keeps the first 83 characters of sInput and appends "000", so a
     * 90-character input becomes 86 characters. An input shorter than 83 characters throws
     * StringIndexOutOfBoundsException. Other backends get sInput unchanged, and both tag lists are
     * stored for IP_PPGoOnChip.
     */
    public int IP_PPStartGoOnChip(String sInput, String sTags, String sTagsOptional) {

        if (oDTEFMobile.POSIngenico())
            sInputStartGoOnChip = sInput.substring(0, 83) + "000";
        else
            sInputStartGoOnChip = sInput;
        sTagsStartGoOnChip = sTags;
        sTagsOptStartGoOnChip = sTagsOptional;
        Log.d("DTEFMobilePinpad", "IP_PPStartGoOnChip:Input=[" + sInputStartGoOnChip + "]");

        return (0);
    }

    /**
     * iResGOC holds the immediate return of the backend call, while iResPP holds the callback
     * result. The method returns iResPP.
     */
    public int IP_PPGoOnChip(byte[] pstOutput, byte[] pstError) {
        int iResGOC = -1;
        int iCancelar = 0;

        bOK = false;
        iResPP = 0;
        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSDebug()) {
            // The debug path copies a fixed 276-byte text and leaves iResGOC at -1, so the stored
            // inputs are not cleared.
            System.arraycopy("2000000000000000000000000000000000000000001149F26086EFD07A1EF7A8E419F2701809F10120110A50003020000000000000000000000FF9F37044EED556B9F36020354950542000000009A031805229F02060000000016005F2A020986820258009F1A0200769F03060000000000009F34034103029F3303E0F0C85F24031901315F340102000".getBytes(), 0,
                    pstOutput, 0, 276);
            iResPP = 0;
            iResGOC = -1;
        } else if (oDTEFMobile.POSIngenico()) {
            iResGOC = ppIngenico.goOnChip(sInputStartGoOnChip, sTagsStartGoOnChip, sTagsOptStartGoOnChip, new PinpadOutputHandler() {
                @Override
                public void onPinpadResult(PinpadOutput pinpadOutput) {

                    if (pinpadOutput.getResultCode() == 0) {
                        System.arraycopy(pinpadOutput.getOutput().getBytes(), 0, pstOutput, 0, pinpadOutput.getOutput().length());
                        Log.d("DTEFMobilePinpad", "IP_PPGoOnChip(1):Output length=" + pinpadOutput.getOutput().length());
                    }
                    Log.d("DTEFMobilePinpad", "IP_PPGoOnChip(1):iResPP=[" + iResPP + "]");
                    iResPP = pinpadOutput.getResultCode();
                    bOK = true;
                }
            });

            // Same confirm-on-cancel wait as in IP_PPGetPIN, plus the early exit below.
            while (!bOK && (0 == iCancelar)) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }

                iCancelar = oDTEFMobile.operacaoCancelada();
                if (1 == iCancelar) {
                    if (oDTEFMobile.solicitaConfirmacao("OPERACAO CANCELADA?") == 1) {
                        oDTEFMobile.setaOperacaoCancelada(true);
                    } else {
                        oDTEFMobile.setaOperacaoCancelada(false);
                        iCancelar = 0;
                    }
                }
                // If goOnChip returned non-zero, no callback is awaited: after the first 150 ms
                // sleep that code becomes the result and the loop ends.
                if (iResGOC != 0) {
                    iResPP = iResGOC;
                    break;
                }
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            // This backend's code lands in iResGOC while iResPP stays 0. So this path returns 0
            // unless iResGOC is 13, and bOK stays false, keeping the stored inputs.
            iResGOC = ppAlvonia.GoOnChip(sInputStartGoOnChip, sTagsStartGoOnChip, sTagsOptStartGoOnChip, pstOutput);
        }

        // The stored input and tags are cleared only after a library run whose call returned 0 and
        // whose callback arrived.
        if ((iResGOC == 0) && bOK) {
            Log.d("DTEFMobilePinpad", "IP_PPStartGoOnChip:Input=[" + sInputStartGoOnChip + "]");
            sInputStartGoOnChip = "";
            sTagsStartGoOnChip = "";
            sTagsOptStartGoOnChip = "";
            Log.d("DTEFMobilePinpad", "IP_PPGoOnChip(2):Output received");
        }

        // A cancel, or 13 from either the callback or the immediate return, aborts the pinpad and
        // returns 13.
        if ((iCancelar == 1) || (iResPP == 13) || (iResGOC == 13)) {
            IP_PPAbort();
            iResPP = 13;
        }

        Log.d("DTEFMobilePinpad", "IP_PPGoOnChip: iRes=" + iResPP);

        return (iResPP);
    }

    /**
     * Synchronous. Unlike the other library calls, it copies the output into pstOutput whatever
     * the result code. The debug path writes a fixed 13-character text and returns 0.
     */
    public int IP_PPFinishChip(String sInput, String sTags, byte[] pstOutput) {
        int iRes = 0;
        PinpadOutput ppOut;

        bOK = false;
        Arrays.fill(pstOutput, (byte) 0);
        Log.d("DTEFMobilePinpad", "IP_PPFinishChip:Input=[" + sInput + "]");
        Log.d("DTEFMobilePinpad", "IP_PPFinishChip:Tags=[" + sTags + "]");
        if (oDTEFMobile.POSDebug()) {
            System.arraycopy("0101234567890".getBytes(), 0, pstOutput, 0, "0101234567890".length());
        } else if (oDTEFMobile.POSIngenico()) {
            ppOut = ppIngenico.finishChip(sInput, sTags);
            iRes = ppOut.getResultCode();
            System.arraycopy(ppOut.getOutput().getBytes(), 0, pstOutput, 0, ppOut.getOutput().length());
            if (iRes == 0) Log.d("DTEFMobilePinpad", "IP_PPFinishChip:Output length=" + ppOut.getOutput().length());
        } else if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.FinishChip(sInput, sTags, pstOutput);
        } else {
            iRes = -1;
        }

        Log.d("DTEFMobilePinpad", "IP_PPFinishChip: iRes=" + iRes);

        return (iRes);
    }

    /**
     * The debug path copies 116 bytes. The library path copies exactly the first 100 bytes of the
     * reply, so both the reply and pstOutput must hold at least 100 bytes. With no backend the
     * result is -1, and any non-zero result is logged as an error.
     */
    public int IP_PPGetInfo(String sInput, byte[] pstOutput) {
        iResPP = -1;

        if (oDTEFMobile.POSDebug()) {
            System.arraycopy("SEMPINPAD                                                                                                           ".getBytes(), 0, pstOutput, 0, 116);
            iResPP = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            PinpadOutput ppout = ppIngenico.getInfo(sInput);
            iResPP = ppout.getResultCode();

            if (iResPP == 0) {
                String sInfo = ppout.getOutput();
                Log.d("DTEFMobilePinpad", "IP_PPGetInfo: sInfo=[" + sInfo + "]");
                System.arraycopy(sInfo.getBytes(), 0, pstOutput, 0, 100);
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            iResPP = ppAlvonia.GetInfo(sInput, pstOutput);
        }

        Log.d("DTEFMobilePinpad", "IP_PPGetInfo: iResPP=" + iResPP);
        if (iResPP != 0) {
            Log.e("DTEFMobilePinpad", "IP_GetInfo fail iResPP=" + iResPP);
        }
        return (iResPP);
    }

    /**
     * Only the other backend handles this; the debug and library paths return -1.
     */
    public int IP_PPDefineWKPAN(String sInput, byte[] pstOutput) {
        int iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPDefineWKPAN sInput=[" + sInput + "]");

        if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.DefineWKPAN(sInput, pstOutput);
        }

        return (iRes);
    }

    /**
     * The debug path keeps characters 2 to 11 of sInput as sVersaoTabelas, so "ab0123456789xyz"
     * stores "0123456789". Input shorter than 12 characters throws
     * StringIndexOutOfBoundsException.
     */
    public int IP_PPTableLoadInit(String sInput) {
        int iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadInit: sInput [" + sInput + "]");
        if (oDTEFMobile.POSDebug()) {
            sVersaoTabelas = sInput.substring(2, 12);
            iRes = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            iRes = ppIngenico.tableLoadInit(sInput);
        } else if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.TableLoadInit(sInput);
        } else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadInit: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Passes one table record to the backend between IP_PPTableLoadInit and IP_PPTableLoadEnd. The
     * debug path accepts every record.
     */
    public int IP_PPTableLoadRec(String sInput) {
        int iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadRec: sInput [" + sInput + "]");
        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico())
            iRes = ppIngenico.tableLoadRec(sInput);
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.TableLoadRec(sInput);
        else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadRec: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Behaves like the String overload after decoding pstInput as UTF-8.
     */
    public int IP_PPTableLoadRec(byte[] pstInput) {
        int iRes = -1;
        String sInput = new String(pstInput, StandardCharsets.UTF_8);

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadRec: sInput=[" + sInput + "]");
        if (oDTEFMobile.POSDebug()) {
            Log.d("DTEFMobilePinpad", "IP_PPTableLoadRec: sInput=[" + sInput + "]");
            iRes = 0;
        } else if (oDTEFMobile.POSIngenico())
            iRes = ppIngenico.tableLoadRec(sInput);
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.TableLoadRec(sInput);
        else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadRec: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Ends the table load begun by IP_PPTableLoadInit.
     */
    public int IP_PPTableLoadEnd() {
        int iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadEnd()");
        if (oDTEFMobile.POSDebug())
            iRes = 0;
        else if (oDTEFMobile.POSIngenico())
            iRes = ppIngenico.tableLoadEnd();
        else if (oDTEFMobile.POSAlvonia())
            iRes = ppAlvonia.TableLoadEnd();
        else
            iRes = -1;

        Log.d("DTEFMobilePinpad", "IP_PPTableLoadEnd: iRes=" + iRes);

        return (iRes);
    }

    /**
     * The debug path returns sVersaoTabelas, meaning the last debug IP_PPTableLoadInit value or
     * ten zeros. Library output is copied only on result 0, into a buffer zeroed first, so the
     * logged text ends in zero bytes.
     */
    public int IP_PPGetTimeStamp(String sInput, byte[] pstOutput) {
        PinpadOutput OutGetTimeStamp;
        int iRes = 0;

        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSDebug()) {
            Log.d("DTEFMobilePinpad", "POSDebug");
            System.arraycopy(sVersaoTabelas.getBytes(), 0, pstOutput, 0, sVersaoTabelas.length());
        } else if (oDTEFMobile.POSIngenico()) {
            Log.d("DTEFMobilePinpad", "POSIngenico");
            OutGetTimeStamp = ppIngenico.getTimeStamp(sInput);
            iRes = OutGetTimeStamp.getResultCode();
            if (iRes == 0) {
                System.arraycopy(OutGetTimeStamp.getOutput().getBytes(), 0, pstOutput, 0, OutGetTimeStamp.getOutput().length());
            }
        } else if (oDTEFMobile.POSAlvonia()) {
            Log.d("DTEFMobilePinpad", "POSAlvonia");
            iRes = ppAlvonia.GetTimeStamp(sInput, pstOutput);
        } else
            iRes = -1;

        if (iRes == 0) {
            Log.d("DTEFMobilePinpad", "IP_PPGetTimeStamp: sDados=[" + new String(pstOutput, StandardCharsets.UTF_8) + "]");
        }

        Log.d("DTEFMobilePinpad", "IP_PPGetTimeStamp: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Only stores the input for IP_PPGenericCmd, which clears it after every call.
     */
    public int IP_PPStartGenericCmd(String sInput) {

        sInputStartGenericCmd = sInput;
        Log.d("DTEFMobilePinpad", "IP_PPStartGenericCmd sInput=[" + sInput + "]");

        return (0);
    }

    /**
     * When neither backend flag is set, returns 0 with a zeroed pstOutput. On the library path a
     * non-zero immediate return is reported without waiting; otherwise it waits for the callback
     * with no cancel check. pstIntegraDLL is not used.
     */
    public int IP_PPGenericCmd(byte[] pstOutput, byte[] pstIntegraDLL) {
        int iRes = -1;

        bOK = false;
        iResPP = 0;
        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSIngenico()) {
            iRes = ppIngenico.genericCmd(sInputStartGenericCmd, new PinpadOutputHandler() {
                @Override
                public void onPinpadResult(PinpadOutput pinpadOutput) {

                    System.arraycopy(pinpadOutput.getOutput().getBytes(), 0, pstOutput, 0, pinpadOutput.getOutput().length());
                    iResPP = pinpadOutput.getResultCode();

                    bOK = true;
                }
            });

            while ((iRes == 0) && !bOK) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }
            }
            if (iRes != 0)
                iResPP = iRes;
        } else if (oDTEFMobile.POSAlvonia()) {
            iResPP = ppAlvonia.GenericCmd(sInputStartGenericCmd, pstOutput);
        }
        sInputStartGenericCmd = "";

        Log.d("DTEFMobilePinpad", "IP_PPGenericCmd: iRes=" + iResPP);

        return (iResPP);
    }

    /**
     * Same shape as IP_PPGenericCmd, but takes its input directly instead of from a Start call.
     * The debug path returns 0 with a zeroed pstOutput.
     */
    public int IP_PPChipDirect(String sInput, byte[] pstOutput) {
        int iRes;

        bOK = false;
        iResPP = 0;
        Arrays.fill(pstOutput, (byte) 0);
        if (oDTEFMobile.POSDebug())
            iResPP = 0;
        else if (oDTEFMobile.POSIngenico()) {
            iRes = ppIngenico.chipDirect(sInput, new PinpadOutputHandler() {
                @Override
                public void onPinpadResult(PinpadOutput pinpadOutput) {
                    System.arraycopy(pinpadOutput.getOutput().getBytes(), 0, pstOutput, 0, pinpadOutput.getOutput().length());
                    iResPP = pinpadOutput.getResultCode();
                    bOK = true;
                }
            });

            while ((iRes == 0) && !bOK) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                }
            }
            if (iRes != 0)
                iResPP = iRes;
        } else if (oDTEFMobile.POSAlvonia()) {
            iResPP = ppAlvonia.ChipDirect(sInput, pstOutput);
        }
        Log.d("DTEFMobilePinpad", "IP_PPChipDirect: iResPP=" + iResPP);

        return (iResPP);
    }

    /**
     * Only the debug path (0) and the other backend produce a result; every other case returns -1.
     */
    public int IP_PPChangeParameter(String sInput) {
        int iRes = -1;

        if (oDTEFMobile.POSDebug()) {
            iRes = 0;
        } else if (oDTEFMobile.POSIngenico()) {
            //Not implemented in Landi
        } else if (oDTEFMobile.POSAlvonia()) {
            iRes = ppAlvonia.ChangeParameter(sInput);
        }
        Log.d("DTEFMobilePinpad", "IP_PPChangeParameter: iRes=" + iRes);

        return (iRes);
    }

    /**
     * Always returns -1 without touching the pinpad or pstOutput.
     */
    public int IP_PPGetParameter(String sInput, byte[] pstOutput) {

        Log.d("DTEFMobilePinpad", "IP_PPGetParameter");

        return (-1);
    }


}
