/*
 * Formats values for printed receipt text: it masks a card number, names a transaction type in
 * Portuguese and describes an instalment plan.
 */
package stone.utils;

import java.util.Locale;

import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TypeOfTransactionEnum;

public class BuilderUtil {


    public static String formatCard(String card) {
        // Keeps only the last four characters, so "1234567812345678" becomes "**** **** ****
        // 5678". A string shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        String cc = card.substring(card.length() - 4, card.length());
        String format = "**** **** **** %s";
        return String.format(format, cc);
    }

    public static String getTypeOfTransaction(TypeOfTransactionEnum type) {
        switch (type) {
            case DEBIT: return "DÉBITO";
            case CREDIT: return "CRÉDITO";
            case VOUCHER: return "VOUCHER";
            case PIX: return "PIX";
            case INSTANT_PAYMENT: return "QRCODE";
            // Any enum constant not listed above falls through to this label.
            default: return "DESCONHECIDO";
        }
    }

    public static String getTypeOfInstallment(InstalmentTransactionEnum installment) {
        // A single payment yields null, not text, so callers must handle a missing instalment
        // line.
        if (installment.count == 1) {
            return null;
        }
        if (installment.interest) {
            // For count 3 with interest set, this returns "3x COM JUROS"; without interest it
            // returns "3x SEM JUROS".
            return String.format(Locale.getDefault(), "%dx COM JUROS", installment.count);
        } else {
            return String.format(Locale.getDefault(), "%dx SEM JUROS", installment.count);
        }
    }
}
