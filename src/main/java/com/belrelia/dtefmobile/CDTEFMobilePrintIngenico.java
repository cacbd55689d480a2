/*
 * Sends one print job to the terminal's built-in printer and blocks the calling thread until that
 * job ends. printPOS runs the base class check, binds the device service and fetches the printer.
 * Except for paper feeds, it applies default gray and font settings, then queues one element
 * chosen by iType and starts printing with a listener. The listener callbacks and the exception
 * handlers each unbind the service and set the volatile bPrintOK flag, which the polling loop at
 * the end of printPOS waits for. iRes is shared between these paths and carries the result code
 * back to the caller.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.printer.OnPrintListener;
import com.brirara.apiservice.aidl.printer.UPrinter;

import java.nio.charset.StandardCharsets;

public class CDTEFMobilePrintIngenico extends CDTEFMobilePrint{

    /**
     * Font size levels accepted by setFontSpec; each level maps to one set of Hz and Asc size and
     * scale values.
     */
    private static final int FONT_SIZE_SMALL = 0,  FONT_SIZE_NORMAL = 1,  FONT_SIZE_MEDIUM = 2, FONT_SIZE_LARGE =3;
    /**
     * Result code that printPOS returns; the print listener writes it too, on the thread that
     * delivers the callbacks.
     */
    private int iRes=0;
    /**
     * Becomes true once the current job has ended, whether it succeeded or failed; volatile so the
     * polling loop in printPOS sees the write made from the listener's thread.
     */
    private volatile boolean bPrintOK = false;
    private boolean bThreadRunning=false;
    private final int TAM_MAX_FILA=20;

    /**
     * Printer handle fetched from the device service on each printPOS call; it is null until the
     * first successful bind.
     */
    private UPrinter printer = null;

    /**
     * Only hands the owner to the base class and logs its context; no service is bound here.
     */
    public CDTEFMobilePrintIngenico(CDTEFMobile oDTEFMobile) {
        super(oDTEFMobile);
        android.util.Log.d("PrintPOS", "onCreate");
        android.util.Log.d("PrintPOS", "context=" + this.oDTEFMobile.getContext());
    }

    /**
     * Maps one of the FONT_SIZE_* levels to Hz and Asc size and scale values, and any other value
     * leaves the printer unchanged; for example, FONT_SIZE_LARGE sets scale 4 for both Hz and Asc.
     */
    private void setFontSpec(int iTamanho) throws RemoteException {
        switch (iTamanho) {
            case FONT_SIZE_LARGE:
                this.printer.setHzSize(2);
                this.printer.setHzScale(4);
                this.printer.setAscSize(4);
                this.printer.setAscScale(4);
                break;
            case FONT_SIZE_MEDIUM:
                this.printer.setAscScale(1);
                this.printer.setAscSize(5);
                this.printer.setHzScale(1);
                this.printer.setHzSize(2);
                break;
            case FONT_SIZE_NORMAL:
                this.printer.setHzSize(2);
                this.printer.setHzScale(1);
                this.printer.setAscSize(4);
                this.printer.setAscScale(1);
                break;
            case FONT_SIZE_SMALL:
                this.printer.setHzSize(1);
                this.printer.setHzScale(1);
                this.printer.setAscSize(3);
                this.printer.setAscScale(1);
                break;
        };
    }

    /**
     * Returns 0 on success; -2 when the device has no printer; -1 on a missing context, a failed
     * bind, a missing printer or a print error; -3 for a type the switch does not handle; or the
     * base class's nonzero code. Types 2 to 5 expect Base64 bytes, while type 1 and the barcode
     * types read the bytes directly as UTF-8 text.
     */
    public int printPOS(final Activity activity, int iType, byte[] bytes) {
        if (!oDTEFMobile.POSIngenico()){
            android.util.Log.d("printPOS", "Equipamento sem impressora");
            return(-2);
        }
        // Reset before each job so the wait loop below ends only on this job's completion signal.
        bPrintOK=false;
        // Any nonzero result from the base class ends the call before the service is bound.
        iRes=super.printPOS(activity,iType,bytes);
        if (iRes!=0)
            return(iRes);

        if (oDTEFMobile.getContext() == null) {
            android.util.Log.e("printPOS", "context==null");
            return(-1);
        } else {
            // A failed bind returns at once, so that path has no unbind to do.
            DeviceHelper.me().init(oDTEFMobile.getContext());
            if (!DeviceHelper.me().bindService()) {
                android.util.Log.e("printPOS", "falhou ao realizar o bindService");
                return(-1);
            } else {
                this.printer = DeviceHelper.me().getPrinter();
                if (this.printer == null) {
                    android.util.Log.e("printPOS", "Impressora nao encontrada");
                    // The bind succeeded here, so it is released before returning.
                    DeviceHelper.me().unbindService();
                    return(-1);
                } else {
                    // Paper feeds (type 1) keep the current settings; every other type gets gray
                    // level 3 and the same values setFontSpec uses for FONT_SIZE_MEDIUM. A failure
                    // here is only logged, so the element is still queued.
                    if (iType!=1) {
                        try {
                            printer.setPrnGray(3);
                            this.printer.setAscScale(1);
                            this.printer.setAscSize(5);
                            this.printer.setHzScale(1);
                            this.printer.setHzSize(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        switch (iType) {
                            case 1:
                                // The buffer holds the line count as text, so the bytes of "3"
                                // give feedLine(3); a non-numeric buffer feeds 0 lines.
                                int iNumLF=0;
                                byte[] bDecodedByteArray = bytes;
                                String sBuffer = new String(bDecodedByteArray, StandardCharsets.UTF_8);
                                android.util.Log.d("printPOS", "sBuffer(1)=[" + sBuffer + "]");
                                if (CFuncoesComuns.isNumeric(sBuffer)) {
                                    iNumLF = Integer.parseInt(sBuffer);
                                    android.util.Log.d("printPOS", "iNumLF=[" + iNumLF + "]");
                                }
                                printer.feedLine(iNumLF);
                                break;
                            case 2:
                                // The Base64 bytes are decoded, then read as UTF-8 text to print.
                                bDecodedByteArray = android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
                                sBuffer = new String(bDecodedByteArray, "UTF-8");
                                printer.addText(0, sBuffer);
                                break;
                            case 3:
                                bDecodedByteArray = android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
                                // The decoded bytes are passed on as bitmap data placed at offset
                                // 0, 0.
                                printer.addBmpImage(0, 0, bDecodedByteArray);
                                break;
                            case 4:
                                bDecodedByteArray = android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
                                printer.addImage(0, bDecodedByteArray);
                                break;
                            case 5:
                                bDecodedByteArray = android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
                                sBuffer = new String(bDecodedByteArray, "UTF-8");
                                // The QR code content is the decoded UTF-8 text.
                                printer.addQrCode(1,240,2,sBuffer);
                                break;
                            // Types 6 to 22 all print a barcode, and their content skips the
                            // Base64 step that types 2 to 5 use.
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                sBuffer = new String(bytes, "UTF-8");
                                // Nao existe o tipo 11
                                printer.addBarCode(1,2,-1,sBuffer);
                                break;
                            default:
                                // Control still reaches startPrint after this branch, so the job
                                // runs and the call returns -3 unless onError replaces it with -1.
                                android.util.Log.e("printPOS", "Tipo invalido");
                                iRes=-3;
                        }
                        // The callbacks arrive after this call returns; one of them must set
                        // bPrintOK or the wait loop below never ends.
                        this.printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        android.util.Log.e("printPOS", "Impressao realizada com sucesso");
                                    }
                                });
                                // The service is unbound before the flag is set, so it is already
                                // released when printPOS returns.
                                DeviceHelper.me().unbindService();
                                // A finished job leaves iRes unchanged: 0 normally, or -3 for an
                                // unknown type.
                                bPrintOK=true;
                            }

                            @Override
                            public void onError(final int i) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        android.util.Log.e("printPOS", "Impressao falhou (i = " + i + ")");
                                    }
                                });
                                DeviceHelper.me().unbindService();
                                // An error releases the waiting caller and reports a device
                                // failure.
                                iRes=-1;
                                bPrintOK=true;
                            }
                        });
                    } catch (RemoteException e) {
                        // Any failure while queuing or starting the job is reported as -1, and the
                        // flag is set so the wait loop ends.
                        e.printStackTrace();
                        iRes=-1;
                        DeviceHelper.me().unbindService();
                        bPrintOK=true;
                    }catch (Exception e) {
                        e.printStackTrace();
                        iRes=-1;
                        DeviceHelper.me().unbindService();
                        bPrintOK=true;
                    }
                }
            }
        }
        // Aguarda o fim da impressao (sinalizado pelo listener)
        while (!bPrintOK){
            // Polls every 250 ms. An interrupt is swallowed, so the loop keeps waiting until the
            // flag is set.
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
            }
        }
        return(iRes);
    }

    /**
     * Delegates to printPOS, where types 6 to 22 are the barcode types.
     */
    public int printBarcode(Activity activity, int iType, byte[] bytes){
        return(printPOS(activity, iType, bytes));
    }

}
