package br.com.alvonia.gpos.constants;

import br.com.alvonia.gedi.KMS;

/** Key types of the terminal's key management, with their GEDI codes. */
public enum KeyType {
    DES(KMS.KEYTYPE_DES),
    TDES(KMS.KEYTYPE_TDES),
    DUKPT_DES(KMS.KEYTYPE_DUKPT_DES),
    DUKPT_TDES(KMS.KEYTYPE_DUKPT_TDES),
    AES(KMS.KEYTYPE_AES),
    RSA(KMS.KEYTYPE_RSA);

    private final int value;

    KeyType(int value) {
        this.value = value;
    }

    /**
     * The KMS constant for this type; store or pass this, not ordinal(), which shifts when entries
     * move.
     */
    public int getValue() {
        return value;
    }
}
