/*
 * Gives the program one shared PaymentFlowAdapter whose only working features are the inherited
 * card-brand lookups, by AID plus PAN or by PAN alone. The instance is built and initialised with
 * a null argument on first access, so every caller shares that one initialisation. The
 * card-reading, payment, printing and key-table operations are empty overrides. The status queries
 * return null or false.
 */
package stone.utils.pal;

import br.com.calnolio.payment.domain.PaymentFlowAdapter;
import br.com.calnolio.payment.domain.datamodel.BrandData;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.KeyTableInfo;
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.interfaces.DetectCardListener;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;

public class PaymentFlowWrapper extends PaymentFlowAdapter {
    /**
     * Created lazily by getInstance and stays null until its first call.
     */
    private static PaymentFlowWrapper instance;

    private PaymentFlowWrapper() {
    }

    public static PaymentFlowWrapper getInstance() {
        if (instance == null) {
            instance = new PaymentFlowWrapper();
            // init runs once, right after construction and before the instance is returned, so
            // later calls reuse the already initialised object.
            instance.init(null);
        }

        return instance;
    }

    public BrandData getCardBrand(String aid, String pan) throws PalException {
        // Delegates to the inherited getBrand, and any PalException it throws reaches the caller
        // unchanged.
        return getBrand(aid, pan);
    }

    /**
     * Looks up brand from the PAN alone, with no AID needed.
     */
    public BrandData getCardBrandByPan(String pan) {
        return super.getBrandDataByPan(pan);
    }

    @Override
    public void cancelCardRead() {

    }

    @Override
    public void detectCard(DetectCardListener detectCardListener, boolean isPinPad) throws PalException {

    }

    @Override
    public void enableMagStripeFallback(boolean enableFallback) {

    }

    @Override
    public String getCurrentKSN() {
        // No KSN is tracked here, so callers always get null.
        return null;
    }

    @Override
    public void handleRemoveCard(RemoveCardListener removeCardListener) {

    }

    @Override
    public boolean hasPrinterSupport() {
        // Reports no printer, which matches print below: it ignores its buffer and never invokes
        // the callback.
        return false;
    }

    @Override
    public boolean isMagStripeFallbackEnabled() {
        // Always false, because enableMagStripeFallback above keeps nothing from its argument.
        return false;
    }

    @Override
    public void loadTables(KeyTableInfo keyTableInfo) {

    }

    @Override
    public void pay(int amount, TransTypeEnum transTypeEnum, Installment installment) {

    }

    @Override
    public void payWithTracks(int amount, TransTypeEnum transTypeEnum, Installment installment, String[] tracks, Boolean isPinRequired) throws PalException {

    }

    @Override
    public void print(PrinterBuffer printerBuffer, PrintCallback printCallback) {

    }

    @Override
    public void readCardInfo(ReadCardInfoListener readCardInfoListener) {

    }

    @Override
    public void removeCallbacks() {

    }

    @Override
    public void stopPayment() {

    }

    @Override
    public void updateAmount(int amount) {

    }
}
