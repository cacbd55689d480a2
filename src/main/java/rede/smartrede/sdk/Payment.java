package rede.smartrede.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;

/**
 * The whole object travels between processes as gzip-compressed Gson JSON. Every non-static,
 * non-transient field, including receipt and paymentType, is part of that format.
 */
@SuppressWarnings("ALL")
public class Payment implements Parcelable{

    private static final String TAG = "SmartRedePayment" ;

    /**
     * Transaction amount in cents
     */
    private long amount;

    /**
     * Cashback amount in cents
     */
    private long cashbackAmount;

    /**
     * Tip amount in cents
     */
    private long tipAmount;

    /**
     * This is the currency required for processing the transaction (e.g. "BRL" = "Brazilian Real")
     */
    private String currency;

    /**
     * Partner unique identifier, informed while making a reversal operation
     */
    private String referenceId;

    /**
     * Associated transaction status
     */
    private PaymentStatus status;

    /**
     * This is a transaction id; it is generated during success and failed transaction.
     * Transaction number is required in case or reprint and reverse
     */
    private String transactionNumber;

    /**
     *  Sets if multi tender should be enabled,
     *  This will allow or not multiple payment methods to be available on the payment widget.
     */
    private boolean multiTender;

    /**
     *  Pre authorization indicator. If true then this will mark the transaction in authorize state
     *  meaning that capture won't be made immediately and additional steps need to be taken at
     *  a later stage. Assuming it is set to false then authorize and capture will happen at the same time.
     */
    private boolean authzOnly;

    /**
     * The identification of the order something is paid for
     */
    private String orderId;

    private boolean nonReferencedCredit;


    private boolean disableCash;

    private boolean disableTip;

    private String notes;

    private boolean cashOnly;

    private boolean debit;

    private String STAN;

    private boolean skipReceiptScreen;

    private Receipt receipt;

    /**
     * Defaults to 1. The setter clamps values to at least 1, but Gson sets fields directly, so a
     * value read from JSON is kept exactly as it was sent.
     */
    private int installments = 1;

    private FlexTipoPagamento paymentType;

    /*
        Getters and Setters
     */


    /**
     * Getter for the <code>amount</code> property
     *
     * @return The amount value
     */
    public long getAmount() {
        return amount;
    }

    /**
     * Sets the value for the <code>amount</code> property
     *
     * @param amount The new value
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * Getter for the <code>tipAmount</code> property
     *
     * @return The tipAmount value
     */
    public long getTipAmount() {
        return tipAmount;
    }

    /**
     * Sets the value for the <code>tipAmount</code> property
     *
     * @param tipAmount The new value
     */
    public void setTipAmount(long tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Getter for the <code>currency</code> property
     *
     * @return The currency value
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Sets the value for the <code>currency</code> property
     *
     * @param currency The new value
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Getter for the <code>referenceId</code> property
     *
     * @return The referenceId value
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Sets the value for the <code>referenceId</code> property
     *
     * @param referenceId The new value
     */
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Getter for the <code>status</code> property
     *
     * @return The status value
     */
    public PaymentStatus getStatus() {
        return status;
    }

    /**
     * Sets the value for the <code>status</code> property
     *
     * @param status The new value
     */
    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    /**
     * Getter for the <code>transactionNumber</code> property
     *
     * @return The transactionNumber value
     */
    public String getTransactionNumber() {
        return transactionNumber;
    }

    /**
     * Sets the value for the <code>transactionNumber</code> property
     *
     * @param transactionNumber The new value
     */
    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * Getter for the <code>multiTender</code> property
     *
     * @return The multiTender value
     */
    public boolean isMultiTender() {
        return multiTender;
    }

    /**
     * Sets the value for the <code>multiTender</code> property
     *
     * @param multiTender The new value
     */
    public void setMultiTender(boolean multiTender) {
        this.multiTender = multiTender;
    }

    /**
     * Getter for the <code>authzOnly</code> property
     *
     * @return The authzOnly value
     */
    public boolean isAuthzOnly() {
        return authzOnly;
    }

    /**
     * Sets the value for the <code>authzOnly</code> property
     *
     * @param authzOnly The new value
     */
    public void setAuthzOnly(boolean authzOnly) {
        this.authzOnly = authzOnly;
    }

    /**
     * Getter for the <code>orderId</code> property
     *
     * @return The orderId value
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Sets the value for the <code>orderId</code> property
     *
     * @param orderId The new value
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Getter for the <code>nonReferencedCredit</code> property
     *
     * @return The nonReferencedCredit value
     */
    public boolean isNonReferencedCredit() {
        return nonReferencedCredit;
    }

    /**
     * Sets the value for the <code>nonReferencedCredit</code> property
     *
     * @param nonReferencedCredit The new value
     */
    public void setNonReferencedCredit(boolean nonReferencedCredit) {
        this.nonReferencedCredit = nonReferencedCredit;
    }

    /**
     * Getter for the <code>disableCash</code> property
     *
     * @return The disableCash value
     */
    public boolean isDisableCash() {
        return disableCash;
    }

    /**
     * Sets the value for the <code>disableCash</code> property
     *
     * @param disableCash The new value
     */
    public void setDisableCash(boolean disableCash) {
        this.disableCash = disableCash;
    }

    /**
     * Getter for the <code>disableTip</code> property
     *
     * @return The disableTip value
     */
    public boolean isDisableTip() {
        return disableTip;
    }

    /**
     * Sets the value for the <code>disableTip</code> property
     *
     * @param disableTip The new value
     */
    public void setDisableTip(boolean disableTip) {
        this.disableTip = disableTip;
    }

    /**
     * Getter for the <code>notes</code> property
     *
     * @return The notes value
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value for the <code>notes</code> property
     *
     * @param notes The new value
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Getter for the <code>cashbackAmount</code> property
     *
     * @return The cashbackAmount value
     */
    public long getCashbackAmount() {
        return cashbackAmount;
    }

    /**
     * Sets the value for the <code>cashbackAmount</code> property
     *
     * @param cashbackAmount The new value
     */
    public void setCashbackAmount(long cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Getter for the <code>cashOnly</code> property
     *
     * @return The cashOnly value
     */
    public boolean isCashOnly() {
        return cashOnly;
    }

    /**
     * Sets the value for the <code>cashOnly</code> property
     *
     * @param cashOnly The new value
     */
    public void setCashOnly(boolean cashOnly) {
        this.cashOnly = cashOnly;
    }

    /**
     * Getter for the <code>debit</code> property
     *
     * @return The debit value
     */
    public boolean isDebit() {
        return debit;
    }

    /**
     * Sets the value for the <code>debit</code> property
     *
     * @param debit The new value
     */
    public void setDebit(boolean debit) {
        this.debit = debit;
    }

    public boolean isSkipReceiptScreen() {
        return skipReceiptScreen;
    }

    public void setSkipReceiptScreen(boolean skipReceiptScreen) {
        this.skipReceiptScreen = skipReceiptScreen;
    }

    /**
     * Must read in the same order writeToParcel writes: an int length first, then the compressed
     * byte array.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }

        @Override
        public Payment createFromParcel(Parcel parcel) {
            try {
                long start = System.currentTimeMillis();
                // byteSize sizes the buffer. readByteArray throws if the array length it finds in
                // the parcel differs from this size. A negative size throws, and the outer catch
                // turns that into a null result.
                int byteSize = parcel.readInt();
                byte[] barray = new byte[byteSize];
                parcel.readByteArray(barray);
                Payment result = null;
                try {
                    // Bad gzip data or malformed JSON is caught here. In that case result stays
                    // null, and createFromParcel returns null instead of throwing.
                    String json = Utils.decompress(barray);
                    Log.d("Payment", " MEASURE_TIME Received bytes " + byteSize + " json size:" + json.length());
                    result = Utils.getGsonObject().fromJson(json, Payment.class);
                    Log.d("Payment", " Gson Json string size:" + json.length());
                    Log.d("Payment", " MEASURE_TIME Total read time " + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    Log.e("Payment", "Exception occured while unparceling Payment object", e);
                }
                return result;
            } catch (RuntimeException e) {
                Log.e("Payment", "Error while unparceling Payment object", e);
                return null;
            }
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        long start = System.currentTimeMillis();
        try {
            // Gson skips static fields such as TAG, so only the instance state is serialized.
            String payment = Utils.getGsonObject().toJson(this);
            byte[] barray = Utils.compress(payment);
            // writeByteArray writes its own length as well, so the length appears twice in the
            // parcel. The reader relies on this first copy to size its buffer.
            parcel.writeInt(barray.length);
            parcel.writeByteArray(barray);
            Log.d("Payment", " MEASURE_TIME Total write time "
                    + (System.currentTimeMillis() - start)
                    + " size:" + payment.length() + " compressedSize:" + barray.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter for the <code>STAN</code> property. System Trace Audit Number
     *
     * @return The STAN value
     */
    public String getSTAN() {
        return STAN;
    }

    /**
     * Sets the value for the <code>STAN</code> property
     *
     * @param STAN The new value
     */
    public void setSTAN(String STAN) {
        this.STAN = STAN;
    }

    /**
     * Omits receipt, installments and paymentType.
     */
    @Override
    public String toString() {
        return "Payment{" +
                "amount=" + amount +
                ", cashbackAmount=" + cashbackAmount +
                ", tipAmount=" + tipAmount +
                ", currency='" + currency + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", status=" + status +
                ", transactionNumber='" + transactionNumber + '\'' +
                ", multiTender=" + multiTender +
                ", authzOnly=" + authzOnly +
                ", orderId='" + orderId + '\'' +
                ", nonReferencedCredit=" + nonReferencedCredit +
                ", disableCash=" + disableCash +
                ", disableTip=" + disableTip +
                ", notes='" + notes + '\'' +
                ", cashOnly=" + cashOnly +
                ", debit=" + debit +
                ", STAN='" + STAN + '\'' +
                ", skipReceiptScreen=" + skipReceiptScreen +
                '}';
    }

    public FlexTipoPagamento getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(FlexTipoPagamento paymentType) {
        this.paymentType = paymentType;
    }

    public int getInstallments() {
        return installments;
    }

    /**
     * Values of 0 or below are stored as 1. For example, setInstallments(0) and
     * setInstallments(-3) both leave 1.
     */
    public void setInstallments(int installments) {
        if (installments > 0)
            this.installments = installments;
        else
            this.installments = 1;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }
}
