/*
 * Builds a customer receipt for one stored transaction and prints it on the pinpad printer.
 * doInBackground runs the validations, loads the transaction by ID, and checks for the logo; if
 * checkIfStoneLogoExists reports false, it calls uploadAndSendLogo and runs again from the start.
 * Otherwise it fills the inherited listToPrint with text lines and prints the logo and lines in
 * one session. getValueOfParcels and getNumberOfInstalments supply the payment-type text on the
 * card line. The static address flag is shared by every instance and is read while the lines are
 * built.
 */
package stone.providers;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.DeviceConnectionAbortedException;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;

public class PrintReceiptProvider extends PrintProvider {

    private final String TAG = this.getClass().getName();
    int transactionId;
    UserModel userModel;
    private boolean reprintImageLogo;
    /**
     * This flag is static, so setting it affects every instance. When it is true, the merchant
     * address line is printed.
     */
    private static boolean printWithAddress;

    public static boolean isPrintWithAddress() {
        return printWithAddress;
    }

    /**
     *
     * @param context Context of Application
     * @param pinpadObject Contains a PinpadObject from connection
     * @param transactionId Transaction ID from the transaction that will be printed
     * @param user Contains a UserModel from user's application
     */
    public PrintReceiptProvider(Context context,
                                PinpadObject pinpadObject, int transactionId,
                                UserModel user) {
	    super(context, null, pinpadObject);
        // Starts empty; doInBackground appends the receipt lines in the order they are printed.
        listToPrint = new ArrayList<>();
        this.transactionId = transactionId;
        this.userModel = user;
    }

    public static void setPrintWithAddress(boolean printWithAddress) {
        PrintReceiptProvider.printWithAddress = printWithAddress;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
	        // These checks run before the lookup; any exception they throw is caught below, so the
	        // method returns null without setting success.
	        runValidations();
	        checkPinpadModel();
            TransactionObject transaction = transactionRepository.findTransactionById(transactionId);

	        // An ID from the base below 1 means there is no stored transaction. The error is
	        // recorded in errorsList, and the thrown exception is only logged by the generic
	        // catch.
	        if (transaction.getIdFromBase() < 1) {
                errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
                throw new Exception("There's no transaction with this ID in transaction base.");
            }

            publishProgress("Preparando comprovante");
	        // When this is false, the else branch uploads the logo and calls doInBackground again
	        // with the same params. Validation and the transaction lookup then repeat before
	        // anything is printed.
	        boolean logoFound = checkIfStoneLogoExists(stoneLogo);

            if (logoFound) {

                // The date parts split on '-' are printed in reverse order and joined with '/'.
                // Only the first two ':' parts of the time are kept, so seconds are dropped. The
                // date needs at least three parts and the time at least two, or the indexing
                // throws.
                String[] transactionDate = transaction.getDate().split("-");
                String[] transactionHour = transaction.getTime().split(":");
                String dateProcessed = String.format(
                        "%s/%s/%s %s:%s",
                        transactionDate[2],
                        transactionDate[1],
                        transactionDate[0],
                        transactionHour[0],
                        transactionHour[1]
                );
                // The stored amount is in cents, so "1234" becomes 12.34. The pattern uses the
                // default locale's grouping and decimal symbols and has no mandatory integer
                // digit; the length check further down relies on that.
                Double amount = Double.parseDouble(transaction.getAmount()) / 100;
                DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
                // This is built before the address flag is checked, so the merchant address must
                // be present even when the address line is not printed.
                String address = userModel.getMerchantAddress().getStreet() + ", " + userModel.getMerchantAddress().getNeighborhood() + ", " + userModel.getMerchantAddress().getDistric();

                listToPrint.add(new PrintObject("Credenciadora Banco PAN", PrintObject.SMALL, PrintObject.CENTER));
                listToPrint.add(new PrintObject("Via Cliente", PrintObject.SMALL, PrintObject.CENTER));
                listToPrint.add(new PrintObject(String.format("%s - %s", transaction.getCardBrand(), getValueOfParcels(transaction)), PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject(transaction.getCardHolderNumber(), PrintObject.MEDIUM, PrintObject.CENTER));
                // With the reprint flag set, a literal text line goes between the card number and
                // the separator.
                if (isReprintImageLogo()) {
                    listToPrint.add(new PrintObject("ReprintList", PrintObject.BIG, PrintObject.CENTER));
                }
                listToPrint.add(new PrintObject("________________________", PrintObject.BIG, PrintObject.CENTER));
                listToPrint.add(new PrintObject(userModel.getMerchantName(), PrintObject.MEDIUM, PrintObject.CENTER));
                if (isPrintWithAddress()) {
                    listToPrint.add(new PrintObject(address, PrintObject.SMALL, PrintObject.LEFT));
                }
                listToPrint.add(new PrintObject("CNPJ: " + userModel.getMerchantDocumentNumber(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject("AID: " + transaction.getAid() + " - ARCQ: " + transaction.getArcq(), PrintObject.SMALL, PrintObject.LEFT));
	            if(transaction.getCardBrand().equals(CardBrandEnum.TICKET)) {
		            listToPrint.add(new PrintObject("CNE: " + transaction.getCne() , PrintObject.SMALL, PrintObject.LEFT));
	            }
                listToPrint.add(new PrintObject("Serial: " + transaction.getPinpadUsed(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject("STONE ID: " + transaction.getAcquirerTransactionKey(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject(dateProcessed, PrintObject.MEDIUM, PrintObject.LEFT));
                listToPrint.add(new PrintObject("________________________", PrintObject.BIG, PrintObject.CENTER));
                // Trailing whitespace is stripped from the holder name; leading and inner spaces
                // stay.
                listToPrint.add(new PrintObject(transaction.getCardHolderName().replaceAll( "\\s+$", ""), PrintObject.MEDIUM, PrintObject.LEFT));
                // Below 1.00 the pattern prints no integer digit: 50 cents gives 0.5, formatted as
                // ".50" (three characters), so a "0" is prefixed. 1234 cents gives "12.34" and
                // gets no prefix.
                if(decimalFormat.format(amount).length() == 3) {
                    listToPrint.add(new PrintObject("Valor: R$ 0" + decimalFormat.format(amount), PrintObject.BIG, PrintObject.LEFT));
                } else {
                    listToPrint.add(new PrintObject("Valor: R$ " + decimalFormat.format(amount), PrintObject.BIG, PrintObject.LEFT));
                }
                listToPrint.add(new PrintObject(" ", PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject("EXIJA O DOCUMENTO FISCAL REFERENTE", PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject("A ESTE COMPROVANTE.", PrintObject.MEDIUM, PrintObject.CENTER));

                // The transaction matters: the print session is opened, then the logo and the text lines
                // are printed, then the paper is fed three steps, then the session is closed.
                beginOfPrint();
                printStoneLogo();
                formatListIfNecessary();
                publishProgress("Imprimindo..");
                printList();
	            printStep(); printStep(); printStep();
                endPrint();
                // This is reached only when every print call above returned without throwing.
                success = true;
            } else {
                uploadAndSendLogo();
                doInBackground(params);
            }

        } catch (DeviceConnectionAbortedException requestAborted) {
            // A closed pinpad connection is recorded as an error but not logged. Every other
            // exception is only logged, and errorsList keeps whatever earlier steps added.
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage(), e);
        }
        return null;
    }

    public boolean isReprintImageLogo() {
        return reprintImageLogo;
    }

    public void setReprintImageLogo(boolean reprintImageLogo) {
        this.reprintImageLogo = reprintImageLogo;
    }

    /**
     * One instalment with DEBIT or VOUCHER, and one instalment with CREDIT, each get a fixed text.
     * Every other combination falls through to getNumberOfInstalments, including one instalment
     * with any other type.
     */
    protected String getValueOfParcels(TransactionObject transactionObject) {
        InstalmentTransactionEnum instalmentValue = transactionObject.getInstalmentTransaction();
        TypeOfTransactionEnum transactionType = transactionObject.getTypeOfTransaction();
        boolean isInstalmentInOneParcel = instalmentValue.equals(InstalmentTransactionEnum.ONE_INSTALMENT);
        boolean isDebitTransaction = transactionType.equals(TypeOfTransactionEnum.DEBIT);
        boolean isVoucherTransaction = transactionType.equals(TypeOfTransactionEnum.VOUCHER);
        boolean isDebitOrVoucher = (isDebitTransaction || isVoucherTransaction);
        boolean isCreditTransaction = transactionType.equals(TypeOfTransactionEnum.CREDIT);

        if(isInstalmentInOneParcel && isDebitOrVoucher) {
            return "DÉBITO A VISTA";
        } else if(isInstalmentInOneParcel && isCreditTransaction) {
            return "CRÉDITO A VISTA";
        } else {
            return getNumberOfInstalments(instalmentValue);
        }

    }

    /**
     * The text comes from the constant's declaration order, so reordering
     * InstalmentTransactionEnum changes what is printed. Ordinals 1 to 11 print ordinal + 1 "SEM
     * JUROS" (ordinal 5 gives "6x SEM JUROS"); any other ordinal prints ordinal - 10 "COM JUROS"
     * (ordinal 12 gives "2x COM JUROS").
     */
    protected String getNumberOfInstalments(InstalmentTransactionEnum dividedIn) {
        if(dividedIn.ordinal() >= 1 && dividedIn.ordinal() <= 11) {
            return (dividedIn.ordinal() + 1) + "x SEM JUROS";
        } else {
            return (dividedIn.ordinal() - 10) + "x COM JUROS";
        }
    }
}
