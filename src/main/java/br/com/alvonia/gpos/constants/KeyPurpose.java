package br.com.alvonia.gpos.constants;

import br.com.alvonia.gedi.KMS;

/** Key purposes of the terminal's key management, with their GEDI codes. */
public enum KeyPurpose {
    PIN(KMS.KEYPURPOSE_PIN),
    DATA(KMS.KEYPURPOSE_DATA),
    KEK(KMS.KEYPURPOSE_KEK),
    SRED(KMS.KEYPURPOSE_SRED),
    AUTH(KMS.KEYPURPOSE_AUTH);

    private final int value;

    KeyPurpose(int value) {
        this.value = value;
    }

    /**
     * The KMS constant for this purpose; use it, not ordinal(), which changes if entries are
     * reordered.
     */
    public int getValue() {
        return value;
    }
}
