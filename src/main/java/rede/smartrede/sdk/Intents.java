package rede.smartrede.sdk;

/**
 * Class containing possible action intents that can be triggered when a payment is requested
 */
public class Intents {

    /**
     * Flag to be checked for accepting payments/refunds
     */
    public static final String ACTION_COLLECT_PAYMENT = "rede.smartrede.sdk.COLLECT_PAYMENT";


    /*
       Common extras
     */
    public static final String INTENT_EXTRAS_PAYMENT = "rede.smartrede.sdk.INTENT_EXTRAS_PAYMENT";

    /**
     * Flag to be checked for printing voucher
     */
    public static final String VOUCHER = "rede.smartrede.sdk.VOUCHER";

    /**
     * Flag to be checked for reprinting receipt
     */
    public static final String REPRINT_PAYMENT = "rede.smartrede.sdk.REPRINT_PAYMENT";

    /**
     * Flag to be checked for making a reversal
     */
    public static final String REVERSAL_PAYMENT = "rede.smartrede.sdk.REVERSAL_PAYMENT";
}
