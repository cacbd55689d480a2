/*
 * Wraps the printer calls of the IBaseService binder. The constructor fetches the binder once and
 * keeps its typed proxy, and each method turns its enums into numbers, forwards everything to the
 * matching service call and returns the service's int result unchanged. Nothing here checks the
 * order of calls or the returned codes, and a failed binder call reaches the caller as
 * RemoteException.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

/**
 * Printer calls of the base service. Like BankCard, the constructor binds the pool service and
 * blocks until it connects, so it must not run on the main thread.
 */
public class Printer extends BaseBinder {

    /** Alignment, sent to the service as 0, 1, 2. */
    public enum Align {
        /**
         * The ordinal is the value sent, so reordering these constants changes what the printer
         * receives.
         */
        LEFT, CENTER, RIGHT
    }

    /** Module width of the bars, in dots. */
    public enum BarcodeWidth {
        /**
         * width holds the dot count passed to printBarCodeBase; NORMAL sends 2.
         */
        NORMAL(2);

        private final int width;

        BarcodeWidth(int width) {
            this.width = width;
        }
    }

    /** Symbology, sent to the service as its position in this list. */
    public enum BarcodeType {
        /**
         * The position is the value sent: AZTEC sends 0, QR_CODE 11 and UPC_EAN_EXTENSION 16, so
         * new symbologies have to go at the end.
         */
        AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417,
        QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
    }

    private IBaseService service;

    public Printer(Context context) {
        super();
        getInstance(context);
        // getInstance runs first so queryBinder has a bound pool to ask, and the returned binder
        // is wrapped into the proxy that every method uses.
        service = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int getPrinterStatus(int[] status) throws RemoteException {
        return service.getPrinterStatus(status);
    }

    public int printInit() throws RemoteException {
        return service.printInit();
    }

    public int printPaper(int pixel) throws RemoteException {
        return service.printPaper(pixel);
    }

    public int printFinish() throws RemoteException {
        return service.printFinish();
    }

    public int clearPrintDataCache() throws RemoteException {
        return service.clearPrintDataCache();
    }

    public int printString(String printData, int typeface, Align align, boolean isBold, boolean isUnderLine) throws RemoteException {
        return service.printString(printData, typeface, align.ordinal(), isBold, isUnderLine);
    }

    public int printStringBase(String printData, int lineHeight, float size1, float size2, int gray, Align align,
                               boolean isForceWrap, boolean isAutoReturn, boolean isUnderLine) throws RemoteException {
        // The service takes align before gray, the reverse of this method's parameter order; a
        // null align throws NullPointerException before any call is made.
        return service.printStringBase(printData, lineHeight, size1, size2, align.ordinal(), gray, isForceWrap, isAutoReturn, isUnderLine);
    }

    public int printImageBase(Bitmap bm, int imgWidth, int imgHeight, Align align, int lineSpace) throws RemoteException {
        return service.printImageBase(bm, imgWidth, imgHeight, align.ordinal(), lineSpace);
    }

    public int printBarCodeBase(String code, BarcodeType type, BarcodeWidth width, int height, int align) throws RemoteException {
        // Here align is a raw int, not an Align ordinal, and the service gets height before width,
        // with the type last.
        return service.printBarCodeBase(code, height, width.width, align, type.ordinal());
    }

    public int printQRCode(String code) throws RemoteException {
        return service.printQRCode(code);
    }
}
