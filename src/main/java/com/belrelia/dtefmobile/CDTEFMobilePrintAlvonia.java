/*
 * Drives a vendor Printer through a fixed queue of 20 print jobs, each a type code in iType and
 * its payload in btDados at the same index. printPOS and printBarcode check the type through the
 * base class, append at iIndiceListaPendencias (the last used slot, or -1 when empty) and start an
 * executePrint task when none is running. The task waits for the Printer, which a separate thread
 * creates in the constructor, and then prints the slots in order on a background thread. When it
 * finishes, onPostExecute clears the printed slots, moves any leftover slot to the front and
 * starts another task.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

import jalrarix.sdk4.libbasebinder.Printer;

public class CDTEFMobilePrintAlvonia extends CDTEFMobilePrint{
    /**
     * Static and set by the constructor's thread, so it stays null until that thread finishes;
     * doInBackground polls until it is set.
     */
    private static Printer mPrinter;

    private Activity AppActivity = null;
    /**
     * Static, so values set through defineAlturaImagem and defineLarguraImagem are shared by all
     * instances. printImage only logs them and prints at the bitmap's own size.
     */
    private static int iAltura = 100;
    private static int iLargura = 300;
    private static Printer.Align iAligin = Printer.Align.CENTER;
    private final int TAM_FONTE = 17;

    /**
     * Index of the last queued slot, or -1 when the queue is empty; after an overflow it keeps
     * counting past TAM_MAX_FILA - 1.
     */
    private int iIndiceListaPendencias = -1;
    private int iRes = 0;
    private int[] iType = null;
    private byte[][] btDados = null;
    private final int TAM_MAX_FILA = 20;
    /**
     * True from onPreExecute until onPostExecute, so jobs added in that span don't start a second
     * task.
     */
    private boolean bThreadRunning = false;

    private boolean bPrinterOK = false;

    public CDTEFMobilePrintAlvonia(CDTEFMobile oDTEFMobile){
        super(oDTEFMobile);
        Log.d("CDTEFMobilePrintAlvonia","onCreate:Inicio");

        // The Printer is created off the calling thread, while the queue arrays below are ready as
        // soon as the constructor returns, even before the Printer exists.
        new Thread(){
            @Override
            public void run() {
                CDTEFMobilePrintAlvonia.mPrinter = new Printer(oDTEFMobile.getContext());
            }
        }.start();

        iType = new int[TAM_MAX_FILA];
        btDados = new byte[TAM_MAX_FILA][];

        Log.d("CDTEFMobilePrintAlvonia","onCreate:Fim");
    }

    public int defineAlturaImagem(int iAltura){
        // Writes the static field through this, so the value applies to every instance.
        this.iAltura = iAltura;
        return 0;
    }

    public int defineLarguraImagem(int iLargura){
        this.iLargura = iLargura;
        return 0;
    }

    public int printPOS (Activity act, int iType, byte[] btDados){
        Log.d("printPOS","inicio");

        // Returns before touching the queue when POSAlvonia() reports false.
        if (oDTEFMobile.POSAlvonia() == false) {
            Log.d("printPOS","Equipamento sem impressora");
            return PRINT_PARAM_INVALIDO;
        }

        // The base class rejects unknown type codes, including PRINT_BARCODE_DATA_MATRIX.
        iRes = super.printPOS (act, iType, btDados);
        if(iRes != PRINT_OK){
            return iRes;
        }

        // The index is raised before the bounds check, so a rejected job still advances it. For
        // example, with 20 jobs queued, a 21st makes it 20 and returns PRINT_ERRO.
        this.iIndiceListaPendencias++;
        Log.d("printPOS","iIndiceListaPendencias="+this.iIndiceListaPendencias);

        if(this.iIndiceListaPendencias < (this.TAM_MAX_FILA)){
            this.iType[this.iIndiceListaPendencias] = iType;
            this.btDados[this.iIndiceListaPendencias] = btDados;
            this.AppActivity = act;

            // execute() runs onPreExecute on this thread right away, which sets bThreadRunning. A
            // call made right after this one therefore only stores its slot, and either the
            // running task's loop or onPostExecute prints it.
            if(this.iIndiceListaPendencias == -1 || this.bThreadRunning == false) {

                new executePrint ().execute ();
            }
        }else{
            return PRINT_ERRO;
        }

        return PRINT_OK;
    }

    /**
     * Queues jobs the same way as printPOS but only for barcode type codes, and it leaves
     * AppActivity unchanged.
     */
    public int printBarcode (Activity act, int iType, byte[] btDados){
        if (oDTEFMobile.POSAlvonia() == false) {
            Log.d("printBarcode","Equipamento sem impressora");
            return PRINT_PARAM_INVALIDO;
        }

        iRes = super.printBarcode (act, iType, btDados);
        if(iRes != PRINT_OK){
            return iRes;
        }

        this.iIndiceListaPendencias++;
        Log.d("printBarcode","iIndiceListaPendencias="+this.iIndiceListaPendencias);

        if(this.iIndiceListaPendencias < (this.TAM_MAX_FILA)){
            this.iType[this.iIndiceListaPendencias] = iType;
            this.btDados[this.iIndiceListaPendencias] = btDados;

            if(this.iIndiceListaPendencias == -1 || this.bThreadRunning == false) {

                new executePrint (). execute ();
            }
        }else{
            return PRINT_ERRO;
        }

        return PRINT_OK;
    }

    /**
     * Prints the queued slots from 0 upward, reading and writing the outer queue fields directly.
     */
    private class executePrint extends AsyncTask<String, Void, Integer> {
        /**
         * Next slot to print; after the loop it equals the number of slots handled.
         */
        int iIndicePendencia;
        /**
         * Set only when the loop ends without an exception, and onPostExecute carries leftover
         * jobs over only in that case.
         */
        boolean bFilaConcluida = false;

        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("executePrint","onPreExecute");
            bThreadRunning = true;
            iIndicePendencia = 0;
        }

        @Override
        protected Integer doInBackground(String... oParam) {
            Log.d("executePrint","doInBackground");
            int iRes = PRINT_OK;

            try{
                // Waits in 250 ms steps for the constructor's thread to create the Printer.
                while(CDTEFMobilePrintAlvonia.mPrinter == null){
                    SystemClock.sleep (250);
                }
                Log.d("executePrint","doInBackground iIndiceListaPendencias = "+iIndiceListaPendencias);
                // The bound is reread on each pass, so jobs queued while printing are printed by
                // this same task.
                while(iIndicePendencia <= iIndiceListaPendencias){
                    Log.d("executePrint","doInBackground iIndiceListaPendencias = ["+iIndiceListaPendencias+"] iIndicePendencia = ["+iIndicePendencia+"]");
                    switch(iType[iIndicePendencia]){
                        case PRINT_LINE_FEED:
                            // A line-feed payload is the count as decimal text, so "3" feeds three
                            // lines; text that CFuncoesComuns.isNumeric rejects gives a count of
                            // 0.
                            String sBuffer = new String(btDados[iIndicePendencia], StandardCharsets.UTF_8);
                            Log.d("Print:doInBackground","sBuffer(1)=["+sBuffer+"]");
                            int iNumLF = 0;
                            if (CFuncoesComuns.isNumeric(sBuffer)) {
                                iNumLF = Integer.parseInt(sBuffer);
                                Log.d("printPOS","iNumLF=["+iNumLF+"]");
                            } else {
                                iNumLF = 0;
                            }
                            print(iNumLF);
                            break;
                        case PRINT_TEXT:
                            // Text, image and QR payloads arrive Base64-encoded.
                            byte[] btTexto = Base64.decode(btDados[iIndicePendencia],
                                    Base64.DEFAULT);

                            iRes = printTextEx(btTexto);
                            if(iRes != 0){
                                Log.d("Print:doInBackground","printString="+iRes);
                            }
                            // Each text block is followed by a one-line feed.
                            print(1);
                            break;
                        case PRINT_IMG_BMP:
                        case PRINT_IMG:
                            byte[] btImagem = Base64.decode(btDados[iIndicePendencia],
                                    Base64.DEFAULT);
                            // decodeByteArray returns null for bytes it cannot decode, and
                            // printImage then returns -1 without printing.
                            Bitmap oBitmap = BitmapFactory.decodeByteArray(btImagem, 0,
                                    btImagem.length);
                            iRes = printImage(oBitmap);
                            if(iRes != 0){
                                Log.d("Print:doInBackground","printImage="+iRes);
                            }
                            // print(0) still runs printInit, printPaper and printFinish, just
                            // without an extra feed.
                            print(0);
                            break;
                        // PRINT_QRCODE goes through printQRCode, while PRINT_BARCODE_QR_CODE below
                        // goes through printBarCodeBase with the QR_CODE type.
                        case PRINT_QRCODE:
                            byte[] btQRCode = Base64.decode(btDados[iIndicePendencia],
                                    Base64.DEFAULT);
                            iRes = printQR(btQRCode);
                            if(iRes != 0){
                                Log.d("Print:doInBackground","printQRCode="+iRes);
                            }
                            print(1);
                            break;
                        case PRINT_BARCODE_AZTEC:
                        case PRINT_BARCODE_CODABAR:
                        case PRINT_BARCODE_CODE_39:
                        case PRINT_BARCODE_CODE_93:
                        case PRINT_BARCODE_CODE_128:
                        case PRINT_BARCODE_DATA_MATRIX:
                        case PRINT_BARCODE_EAN_8:
                        case PRINT_BARCODE_EAN_13:
                        case PRINT_BARCODE_ITF:
                        case PRINT_BARCODE_MAXICODE:
                        case PRINT_BARCODE_PDF_417:
                        case PRINT_BARCODE_QR_CODE:
                        case PRINT_BARCODE_RSS_14:
                        case PRINT_BARCODE_RSS_EXPANDED:
                        case PRINT_BARCODE_UPC_A:
                        case PRINT_BARCODE_UPC_E:
                        case PRINT_BARCODE_UPC_EAN_EXTENSION:
                            // Barcode payloads are plain UTF-8 text, not Base64.
                            String strBarcode = new String(btDados[iIndicePendencia], "UTF-8");
                            printBarCode(iType[iIndicePendencia], strBarcode);
                            print(1);
                            break;
                        default:
                            Log.e("Print:doInBackground","Tipo invalido");
                    }
                    // A failure in a single job is only logged; the loop moves on, pausing 250 ms
                    // between jobs.
                    iIndicePendencia++;
                    SystemClock.sleep (250);
                }
                bFilaConcluida = true;
            } catch (Exception e) {
                // An exception stops the whole queue, and since bFilaConcluida stays false,
                // onPostExecute drops any jobs not yet printed.
                iRes = PRINT_ERRO;
                e.printStackTrace();
            }
            // Holds the result of the last text, image or QR job, or PRINT_ERRO. Line feeds and
            // barcodes don't change it, and onPostExecute only logs it.
            return iRes;
        }

        @Override
        protected void onPostExecute(Integer iResult){
            super.onPostExecute(iResult);

            Log.d("executePrint","onPostExecute Result=["+iResult+"]");

            // Clears every slot the loop handled, from 0 to iIndicePendencia - 1.
            for(int iIndiceLimpa = 0; iIndiceLimpa < iIndicePendencia; iIndiceLimpa++){
                iType[iIndiceLimpa] = 0;
                btDados[iIndiceLimpa] = null;
            }
            bThreadRunning = false;
            // Jobs queued after the loop ended are moved to the start of the queue and printed by a new task.
            int iRestantes = bFilaConcluida ? Math.min(iIndiceListaPendencias, TAM_MAX_FILA - 1) - iIndicePendencia + 1 : 0;
            // Example: the loop printed slots 0 to 4 (iIndicePendencia 5), and then a job landed
            // in slot 5. iRestantes is 5 - 5 + 1 = 1, so slot 5 moves to slot 0 and the index
            // becomes 0. Math.min caps an overflowed index at 19, so with an index of 21 and 20
            // slots printed, iRestantes is 0.
            if(iRestantes > 0){
                System.arraycopy(iType, iIndicePendencia, iType, 0, iRestantes);
                System.arraycopy(btDados, iIndicePendencia, btDados, 0, iRestantes);
                iIndiceListaPendencias = iRestantes - 1;
                new executePrint ().execute ();
            }else{
                // Nothing is left, or the task failed, so the queue is reset to empty.
                iIndiceListaPendencias = -1;
            }

        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and then every
     * non-ASCII character is removed. So "ação" gives "acao", and symbols such as "€" vanish
     * entirely.
     */
    public static String removerAcentos(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Replaces only the listed accented vowels and ç, Ç, ñ, Ñ, keeping every other character, so
     * "Ação" gives "Acao" while "€" stays as is.
     */
    public String convertToASCII2(String str) {
        str = str.replaceAll("[ãâàáä]", "a");
        str = str.replaceAll("[êèéë]", "e");
        str = str.replaceAll("[îìíï]", "i");
        str = str.replaceAll("[õôòóö]", "o");
        str = str.replaceAll("[ûúùü]", "u");
        str = str.replaceAll("[ÃÂÀÁÄ]", "A");
        str = str.replaceAll("[ÊÈÉË]", "E");
        str = str.replaceAll("[ÎÌÍÏ]", "I");
        str = str.replaceAll("[ÕÔÒÓÖ]", "O");
        str = str.replaceAll("[ÛÙÚÜ]", "U");
        str = str.replace('ç', 'c');
        str = str.replace('Ç', 'C');
        str = str.replace('ñ', 'n');
        str = str.replace('Ñ', 'N');
        return str;
    }
    /**
     * Characters outside ISO-8859-1 become the charset's replacement '?' during encode, so "ação
     * €" gives "ação ?".
     */
    public static String UTF8toISO(String st)
    {
        Charset utf8charset = Charset.forName("UTF-8");
        Charset iso88591charset = Charset.forName("ISO-8859-1");
        // getBytes encodes as UTF-8, which this code then decodes as UTF-8.
        ByteBuffer inputBuffer = ByteBuffer.wrap( st.getBytes(utf8charset) );
        // decode UTF-8
        CharBuffer data = utf8charset.decode(inputBuffer);
        // encode ISO-8859-1
        ByteBuffer outputBuffer = iso88591charset.encode(data);
        // array() returns the buffer's whole backing array, which can be longer than the encoded
        // bytes, so only up to limit() is read, as ISO-8859-1.
        byte[] outputData = outputBuffer.array();
        return new String(outputData, 0, outputBuffer.limit(), iso88591charset);
    }

    private void printClear () throws RemoteException{
        mPrinter.clearPrintDataCache();
    }

    /**
     * Each call opens a print with printInit, feeds iLinhas lines and closes with printFinish;
     * doInBackground calls it after every job.
     */
    private void print (int iLinhas) throws RemoteException{
        //Abrir a impressora pra imprimir
        mPrinter.printInit();
        mPrinter.printPaper(iLinhas);
        mPrinter.printFinish();
    }

    private void printPaper(int iLinhas) throws RemoteException {
        mPrinter.printPaper(iLinhas);
    }

    private int printQR(String sTexto) throws RemoteException {
        return mPrinter.printQRCode(sTexto);
    }

    /**
     * An empty payload returns 0 without calling the Printer.
     */
    private int printQR(byte[] btTexto) throws RemoteException {
        String sTexto = "";
        try{
            sTexto = new String(btTexto, "UTF-8");
        }catch (Exception e){

        }
        if(sTexto.equals(""))
            return 0;
        return mPrinter.printQRCode(sTexto);
    }

    /**
     * Prints centred at the bitmap's own width and height; a null bitmap returns -1.
     */
    private int printImage(Bitmap oBitmap) throws RemoteException {
        if(oBitmap != null) {
            Log.d("printImage","iAltura: "+iAltura+"; iLargura: "+iLargura);
            return mPrinter.printImageBase(oBitmap, oBitmap.getWidth(), oBitmap.getHeight(), Printer.Align.CENTER, 0);
        }else{
            return -1;
        }
    }

    private int printText(String sTexto) throws RemoteException {
        // Uses a fixed font size of 20, left aligned, and unlike printTextEx passes no line count.
        return mPrinter.printString(sTexto, 20, Printer.Align.LEFT,false, false);
    }

    private int printText(byte[] btDados) throws RemoteException {
        int res = 0;
        String sTexto = "";
        try{
            sTexto = new String(btDados, "UTF-8");
        }catch (Exception e){

        }
        if(sTexto.equals(""))
            return res;

        res = mPrinter.printString(sTexto,20,Printer.Align.LEFT,false, false);

        return res;
    }

    /**
     * Counts lines by splitting on "\n" and passes that count, with font size TAM_FONTE, to
     * printStringBase. split drops trailing empty strings, so "a\nb\n" counts 2. Empty text
     * returns 0 without printing.
     */
    private int printTextEx(byte[] btDados) throws RemoteException {
        int res = 0;
        String sTexto = "";
        int iCont = 0;

        try{
            sTexto = new String(btDados, "UTF-8");
            String[] tokens = sTexto.split ("\n");

            iCont = tokens.length;
        }catch (Exception e){

        }
        if(sTexto.equals(""))
            return res;

        res = mPrinter.printStringBase(sTexto, 0, 0, iCont, TAM_FONTE, Printer.Align.LEFT, false, false, false);

        return res;
    }

    /**
     * Reads the status code into iStatus[0], logs the known codes and stores the code in the
     * shared iRes field before returning it. If the remote call throws, iStatus[0] stays 0 and 0
     * is returned.
     */
    private int printStatus (){
        int iStatus[] = {0,0};
        int printerStatus = 0;

        try {
            printerStatus = mPrinter.getPrinterStatus(iStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if(printerStatus == 0) {
            if(iStatus[0] == 1) {
                //0x01 parameter error
                Log.d("Print:onPostExecute","parameter error");
            } else if(iStatus[0] == 6) {
                //0x06 not executable
                Log.d("Print:onPostExecute","not executable");
            } else if(iStatus[0] == 138) {
                //0x8a lack paper
                Log.d("Print:onPostExecute","lack paper (sem papel)");
            } else if(iStatus[0] == 139) {
                //0x8b The printer overheats
                Log.d("Print:onPostExecute","overhead (superaquecimento)");
            }
        }

        return iRes = iStatus[0];
    }

    /**
     * A null or empty value returns 0 without printing. Otherwise the type code is mapped by
     * getBarcodeType and printed at NORMAL width with the fixed values 150 and 10.
     */
    private int printBarCode (int iTipo, String sBarCode) throws Exception{
        int iRet = 0;

        if (null != sBarCode && !sBarCode.equals("")){
            iRet = mPrinter.printBarCodeBase (sBarCode,getBarcodeType(iTipo), Printer.BarcodeWidth.NORMAL, 150, 10);
        }

        return iRet;
    }

    /**
     * Maps each barcode type code from 6 to 22 to the matching Printer.BarcodeType; any other code
     * gives null.
     */
    private Printer.BarcodeType getBarcodeType(int iTipo) {
        Printer.BarcodeType barcodeType = null;
        switch(iTipo) {
            case PRINT_BARCODE_AZTEC:
                barcodeType = Printer.BarcodeType.AZTEC;
                break;
            case PRINT_BARCODE_CODABAR:
                barcodeType = Printer.BarcodeType.CODABAR;
                break;
            case PRINT_BARCODE_CODE_39:
                barcodeType = Printer.BarcodeType.CODE_39;
                break;
            case PRINT_BARCODE_CODE_93:
                barcodeType = Printer.BarcodeType.CODE_93;
                break;
            case PRINT_BARCODE_CODE_128:
                barcodeType = Printer.BarcodeType.CODE_128;
                break;
            case PRINT_BARCODE_DATA_MATRIX:
                barcodeType = Printer.BarcodeType.DATA_MATRIX;
                break;
            case PRINT_BARCODE_EAN_8:
                barcodeType = Printer.BarcodeType.EAN_8;
                break;
            case PRINT_BARCODE_EAN_13:
                barcodeType = Printer.BarcodeType.EAN_13;
                break;
            case PRINT_BARCODE_ITF:
                barcodeType = Printer.BarcodeType.ITF;
                break;
            case PRINT_BARCODE_MAXICODE:
                barcodeType = Printer.BarcodeType.MAXICODE;
                break;
            case PRINT_BARCODE_PDF_417:
                barcodeType = Printer.BarcodeType.PDF_417;
                break;
            case PRINT_BARCODE_QR_CODE:
                barcodeType = Printer.BarcodeType.QR_CODE;
                break;
            case PRINT_BARCODE_RSS_14:
                barcodeType = Printer.BarcodeType.RSS_14;
                break;
            case PRINT_BARCODE_RSS_EXPANDED:
                barcodeType = Printer.BarcodeType.RSS_EXPANDED;
                break;
            case PRINT_BARCODE_UPC_A:
                barcodeType = Printer.BarcodeType.UPC_A;
                break;
            case PRINT_BARCODE_UPC_E:
                barcodeType = Printer.BarcodeType.UPC_E;
                break;
            case PRINT_BARCODE_UPC_EAN_EXTENSION:
                barcodeType = Printer.BarcodeType.UPC_EAN_EXTENSION;
        }

        return  barcodeType;
    }
}
