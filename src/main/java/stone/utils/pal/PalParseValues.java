/*
 * Maps the application's transaction type onto the payment library's TransTypeEnum, with CREDIT,
 * DEBIT and VOUCHER each going to the constant of the same name.
 */
package stone.utils.pal;

import br.com.calnolio.payment.domain.enums.TransTypeEnum;

import stone.application.enums.TypeOfTransactionEnum;

public class PalParseValues {
    public static TransTypeEnum parseToTransTypeEnum(TypeOfTransactionEnum typeOfTransactionEnum) {
        switch (typeOfTransactionEnum) {
            case CREDIT:
                return TransTypeEnum.CREDIT;
            case DEBIT:
                return TransTypeEnum.DEBIT;
            case VOUCHER:
                return TransTypeEnum.VOUCHER;
            // Other constants give null, and a null argument throws NullPointerException at the
            // switch.
            default:
                return null;
        }
    }
}
