package stone.application.xml.enums;

/**
 * Transaction types each carrying an int; the values are not unique, since DEBIT and VOUCHER both
 * hold 4.
 */
public enum TransactionTypeEnum {
    CREDIT_ONLY(1),
    DEBIT_ONLY(2),
    CREDIT(3),
    DEBIT(4),
    VOUCHER(4),

    UNKNOWN(99);

    public final int value;

    TransactionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
