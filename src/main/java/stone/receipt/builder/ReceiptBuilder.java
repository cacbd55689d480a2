/*
 * Turns an approved or cancelled TransactionObject into the bitmaps of a merchant or client
 * receipt. The constructor reads the card-holder verification flags and precomputes every
 * printable value into fields. It also writes a rewritten authorization code back into the
 * transaction. buildReceipt then chooses the payment or cancellation path from the transaction
 * status and sets transactionDate. It hands the fields to a freshly made PaymentReceiptBuilder or
 * CancellationReceiptBuilder, and ReceiptManagerContract renders the resulting PrintTypeReceipt.
 * transactionDate is only assigned inside buildReceipt, so the sub-builders must be created after
 * that assignment.
 */
package stone.receipt.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt;
import br.com.selvetix.receiptgenerator.usecase.ReceiptManagerContract;
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.ReceiptType;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.InvalidTransactionStatusException;
import stone.receipt.builder.cancellation.CancellationReceiptBuilder;
import stone.receipt.builder.payment.PaymentReceiptBuilder;
import stone.user.UserModel;
import stone.utils.BuilderUtil;
import stone.utils.DateUtils;
import stone.utils.LogUtils;
import stone.utils.Stone;
import stone.utils.card.CardHolderVerification;
import stone.utils.card.CardVerificationFactory;

public class ReceiptBuilder {

    private static final String TAG = "ReceiptBuilder";

    private final Logger logger = LoggerFactory.getLogger("ReceiptBuilder");

    private final Context context;

    private final TransactionObject transaction;

    private final Bitmap companyLogo;
    
    /**
     * Fixed at construction from the CardHolderVerification that CardVerificationFactory picks for
     * this transaction; only the payment builder receives these two flags.
     */
    private final boolean wasApprovedWithPin;
    
    private final boolean isSignatureNeeded;

    private UserModel user;

    private Device device;

    /**
     * Null until buildReceipt assigns it from the status branch; both builder factory methods read
     * it.
     */
    private Date transactionDate;

    private String typeOfTransaction;

    private String installmentText;

    /**
     * Zero when the transaction carries no balance.
     */
    private int balance;

    private int amount;
    /**
     * Amount split per installment with integer division; see populateVariables.
     */
    private int installmentValue;

    /**
     * cne and stoneCode are set only for TICKET cards and stay null otherwise, and they reach
     * PaymentReceiptBuilder as null.
     */
    private String cne;

    private String stoneCode;

    private String arqc;

    /**
     * Overwritten by each paymentReceipt or cancellationReceipt call, so it holds the last receipt
     * model built.
     */
    private PrintTypeReceipt printTypeReceipt;

    public ReceiptBuilder(Context context, TransactionObject transaction, Bitmap companyLogo) {
        logger.trace("ReceiptBuilder(context= {} transaction= {}, companyLogo= {})", context, transaction, companyLogo);
        this.context = context;
        this.transaction = transaction;
        this.companyLogo = companyLogo;

        CardHolderVerification cardHolderVerification = CardVerificationFactory.getCardVerificationInstance(transaction);
        
        this.wasApprovedWithPin = cardHolderVerification.wasApprovedWithPin();

        this.isSignatureNeeded = cardHolderVerification.isSignatureNeeded();
        
        // Fills the remaining fields the sub-builders read, leaving only transactionDate, which
        // depends on the status.
        populateVariables();
        
        logger.trace("ReceiptBuilder");
    }

    public List<Bitmap> buildReceipt(ReceiptType receiptType) throws InvalidTransactionStatusException {
        logger.trace("buildReceipt(receiptType={})", receiptType);
        TransactionStatusEnum transactionStatus = this.transaction.getTransactionStatus();

        LogUtils.logdInternal(TAG, "Transaction Status -> " + transactionStatus);

        // Only APPROVED and CANCELLED produce receipts; a null status throws NullPointerException
        // here, before any branch runs.
        switch (transactionStatus) {
            case APPROVED:
                this.transactionDate = parseDate(true);
                List<Bitmap> paymentReceipt = paymentReceipt(receiptType);
                logger.trace("buildReceipt = {}", paymentReceipt);
                return paymentReceipt;
            case CANCELLED:
                this.transactionDate = parseDate(false);
                List<Bitmap> cancellationReceipt = cancellationReceipt(receiptType);
                logger.trace("buildReceipt = {}", cancellationReceipt);
                return cancellationReceipt;
            default:
                // The status isn't valid to print the receipt, so throw an exception
                logger.error("buildReceipt called with transaction status {}", transactionStatus);
                throw new InvalidTransactionStatusException("Transaction status" + transactionStatus.name() + " is not valid!");
        }
    }

    private void populateVariables() {
        // The device label pairs Build.SERIAL with the SDK version text.
        this.device = new Device(Build.SERIAL, "SDK v.:" + Stone.getSdkVersion());
        this.typeOfTransaction = BuilderUtil.getTypeOfTransaction(this.transaction.getTypeOfTransactionEnum());
        this.installmentText = BuilderUtil.getTypeOfInstallment(this.transaction.getInstalmentTransaction());
        // A null balance becomes 0; a non-numeric balance or amount throws NumberFormatException
        // from Integer.parseInt.
        this.balance = (this.transaction.getBalance() != null) ? Integer.parseInt(this.transaction.getBalance()) : 0;
        this.amount = Integer.parseInt(this.transaction.getAmount());
        // Integer division drops the remainder: an amount of 1000 over 3 installments gives 333. A
        // count of 0 throws ArithmeticException.
        this.installmentValue = Integer.parseInt(this.transaction.getAmount()) / this.transaction.getInstalmentTransaction().count;
        this.user = this.transaction.getUserModel();
        // Rewrites the code on the transaction itself. A null code becomes "N/A", INSTANT_PAYMENT
        // gets an empty string, and any other code is kept. The null check runs first, so an
        // instant payment without a code still gets "N/A".
        transaction.setAuthorizationCode((this.transaction.getAuthorizationCode() == null) ? "N/A"
                : (this.transaction.getTypeOfTransaction() == TypeOfTransactionEnum.INSTANT_PAYMENT) ? "" : this.transaction.getAuthorizationCode());
        this.arqc = this.transaction.getArcq();
        // user must be non-null for TICKET cards, since its stone code is read here.
        if (this.transaction.getCardBrand() == CardBrandEnum.TICKET) {
            this.cne = this.transaction.getCne();
            this.stoneCode = this.user.getStoneCode();
        }

    }

    /**
     * For payments, the date and time strings are joined with a space and parsed as yyyy-MM-dd
     * HH:mm:ss. For cancellations, the stored cancellation date is returned as it is. A
     * ParseException is logged, and the current time is used instead of failing the receipt.
     */
    private Date parseDate(boolean isPayment) {
        try {
            if (isPayment) {
                return new DateUtils("yyyy-MM-dd HH:mm:ss").fromDate(this.transaction.getDate() + " " + this.transaction.getTime());
            } else {
                return this.transaction.getCancellationDate();
            }
        } catch (ParseException e) {
            LogUtils.loge(TAG, "error on parseDate", e);
        }

        // Fall back to the current date.
        return new Date();
    }


    /**
     * MERCHANT builds the merchant copy and any other ReceiptType builds the client copy; the
     * model is kept in printTypeReceipt and then rendered with the Context given to the
     * constructor.
     */
    private List<Bitmap> paymentReceipt(ReceiptType receiptType) {
        logger.trace("paymentReceipt(receiptType = {})", receiptType);
        if (receiptType == ReceiptType.MERCHANT) {
            printTypeReceipt = getPaymentReceiptBuilderInstance().buildPaymentMerchantReceipt();
        } else {
            printTypeReceipt = getPaymentReceiptBuilderInstance().buildPaymentClientReceipt();
        }

        List<Bitmap> paymentReceiptBitMap = ReceiptManagerContract.INSTANCE.getReceipt(context).run(printTypeReceipt);
        logger.trace("paymentReceipt = {}", paymentReceiptBitMap);
        return paymentReceiptBitMap;
    }

    /**
     * Same branching as paymentReceipt, using the cancellation builder instead.
     */
    private List<Bitmap> cancellationReceipt(ReceiptType receiptType) {
        logger.trace("cancellationReceipt(receiptType = {})", receiptType);
        if (receiptType == ReceiptType.MERCHANT) {
            printTypeReceipt = getCancellationReceiptBuilderInstance().buildCancellationMerchantReceipt();
        } else {
            printTypeReceipt = getCancellationReceiptBuilderInstance().buildCancellationClientReceipt();
        }

        List<Bitmap> cancellationReceiptBitMap = ReceiptManagerContract.INSTANCE.getReceipt(context).run(printTypeReceipt);
        logger.trace("cancellationReceipt = {}", cancellationReceiptBitMap);
        return cancellationReceiptBitMap;
    }

    /**
     * Builds a new instance on each call; it needs no cne, stone code, verification flags or
     * installment values.
     */
    private CancellationReceiptBuilder getCancellationReceiptBuilderInstance() {
        return new CancellationReceiptBuilder(this.transaction, this.user, this.amount, this.typeOfTransaction, this.device,
                this.transactionDate, this.companyLogo, this.balance);
    }

    /**
     * Several neighbouring arguments share a type (ints, Strings, booleans), so their order must
     * match the PaymentReceiptBuilder constructor exactly; a swap would compile and silently print
     * wrong values.
     */
    private PaymentReceiptBuilder getPaymentReceiptBuilderInstance() {
        return new PaymentReceiptBuilder(this.transaction, this.user, this.amount, this.typeOfTransaction, this.device, this.transactionDate, this.companyLogo,
                this.balance, this.cne, this.stoneCode, this.wasApprovedWithPin, this.installmentText, this.arqc, this.isSignatureNeeded,
                this.installmentValue);
    }
}
