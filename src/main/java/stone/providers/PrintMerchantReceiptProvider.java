/*
 * Prints the establishment copy of a card receipt for a stored transaction on the pinpad printer.
 * doInBackground runs the inherited validations and model check, then loads the transaction by id.
 * It builds listToPrint line by line, covering the header, card data, merchant data, date, amount
 * and an expected settlement date, and then sends it through the inherited print sequence. When
 * the logo is missing, it uploads the logo and runs the whole method again.
 */
package stone.providers;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import stone.application.enums.ErrorsEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.DeviceConnectionAbortedException;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;

public class PrintMerchantReceiptProvider extends PrintReceiptProvider {

    private final String TAG = getClass().getName();

    public PrintMerchantReceiptProvider(Context context, PinpadObject pinpadObject, int id, UserModel userModel) {
        super(context, pinpadObject, id, userModel);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {

            // Validation and model check run before any database access, and their exceptions land
            // in the catch blocks below.
            runValidations();
            checkPinpadModel();

            TransactionObject transaction = transactionRepository.findTransactionById(transactionId);

            // An id from the base below 1 means no stored transaction matched transactionId.
            if (transaction.getIdFromBase() < 1) {
                errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
                throw new Exception("There's no transaction with this ID in transaction base.");
            }

            publishProgress("Preparando comprovante");

            // Printing proceeds only when the logo is already present on the device.
            if (checkIfStoneLogoExists(stoneLogo)) {

                String[] date = transaction.getDate().split("-");
                String[] hour = transaction.getTime().split(":");

                // Reorders a date stored as year-month-day and a time stored as hour:minute:second
                // into day/month/year hour:minute, dropping the seconds.
                String dateAndHour = String.format("%s/%s/%s %s:%s", date[2], date[1], date[0], hour[0], hour[1]);

                // The stored amount is in cents: "1050" becomes 10.5 and is printed as 10.50.
                Double amount = Double.parseDouble(transaction.getAmount()) / 100;

                DecimalFormat df = new DecimalFormat("#,###.00");

                listToPrint.add(new PrintObject("Credenciadora Banco PAN", PrintObject.SMALL, PrintObject.CENTER));
                listToPrint.add(new PrintObject("Via Estabelecimento", PrintObject.SMALL, PrintObject.CENTER));
                listToPrint.add(new PrintObject(String.format("%s - %s", transaction.getCardBrand(), getValueOfParcels(transaction)), PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject(transaction.getCardHolderNumber(), PrintObject.MEDIUM, PrintObject.CENTER));

                if (isReprintImageLogo()) {
                    listToPrint.add(new PrintObject("ReprintList", PrintObject.BIG, PrintObject.CENTER));
                }

                listToPrint.add(new PrintObject("________________________", PrintObject.BIG, PrintObject.CENTER));
                listToPrint.add(new PrintObject(userModel.getMerchantName(), PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject("CNPJ: " + userModel.getMerchantDocumentNumber(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject("AID: " + transaction.getAid() + " - ARCQ: " + transaction.getArcq(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject("Serial: " + transaction.getPinpadUsed(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject("STONE ID: " + transaction.getAcquirerTransactionKey(), PrintObject.SMALL, PrintObject.LEFT));
                listToPrint.add(new PrintObject(dateAndHour, PrintObject.MEDIUM, PrintObject.LEFT));
                listToPrint.add(new PrintObject("________________________", PrintObject.BIG, PrintObject.CENTER));
                listToPrint.add(new PrintObject(transaction.getCardHolderName().replaceAll("\\s+$", ""), PrintObject.MEDIUM, PrintObject.LEFT));

                // For amounts below one, the pattern yields three characters such as ".50" for
                // "50", so a leading 0 is added to print 0.50.
                if (df.format(amount).length() == 3) {
                    listToPrint.add(new PrintObject("Valor: R$ 0" + df.format(amount), PrintObject.BIG, PrintObject.LEFT));
                } else {
                    listToPrint.add(new PrintObject("Valor: R$ " + df.format(amount), PrintObject.BIG, PrintObject.LEFT));
                }

                listToPrint.add(new PrintObject(" ", PrintObject.MEDIUM, PrintObject.CENTER));

                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

                // Credit settles 30 days after the transaction date; debit, voucher and any other
                // type settle 2 days after.
                switch (transaction.getTypeOfTransactionEnum()) {
                    case CREDIT:
                        // Keeps only the day/month/year part so the dd/MM/yyyy format can parse
                        // it.
                        dateAndHour = dateAndHour.split(" ")[0];
                        Date startDate = format.parse(dateAndHour);

                        String finalDate = format.format(addDays(startDate, 30));

                        listToPrint.add(new PrintObject("* Data prevista para ", PrintObject.MEDIUM, PrintObject.CENTER));
                        listToPrint.add(new PrintObject("recebimento: " + finalDate, PrintObject.MEDIUM, PrintObject.CENTER));

                        break;

                    case VOUCHER:
                    case DEBIT:
                    default:

                        dateAndHour = dateAndHour.split(" ")[0];
                        Date startDateDebit = format.parse(dateAndHour);

                        String finalDateDebit = format.format(addDays(startDateDebit, 2));

                        listToPrint.add(new PrintObject("* Data prevista para ", PrintObject.MEDIUM, PrintObject.CENTER));
                        listToPrint.add(new PrintObject("recebimento: " + finalDateDebit, PrintObject.MEDIUM, PrintObject.CENTER));

                        break;
                }

                listToPrint.add(new PrintObject(" ", PrintObject.MEDIUM, PrintObject.CENTER));
                listToPrint.add(new PrintObject(" ", PrintObject.MEDIUM, PrintObject.CENTER));

                // The order matters: start print, logo, list formatting, list lines, three paper
                // steps, then end print.
                beginOfPrint();
                printStoneLogo();
                formatListIfNecessary();

                publishProgress("Imprimindo..");

                printList();
                printStep();
                printStep();
                printStep();

                endPrint();

                success = true;

            } else {
                // After the upload, the method runs again from the start, repeating the
                // validations and the transaction lookup before printing.
                uploadAndSendLogo();
                doInBackground(objects);
            }

        } catch (DeviceConnectionAbortedException e) {
            // A dropped connection is recorded as PINPAD_CLOSED_CONNECTION, and success stays
            // unset.
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);

        } catch (Exception e) {
            // Other failures are only logged, so errorsList holds only what earlier steps added.
            LogUtils.loge(TAG, e.getMessage(), e);
        }
        return null;
    }
}
