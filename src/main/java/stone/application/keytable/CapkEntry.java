package stone.application.keytable;

/**
 * One row of the EMV CA public key table: the scheme's RID, the key index, and the key's exponent
 * and modulus in hex. checkSum is the key's SHA-1 in hex, or null when none is known.
 */
public class CapkEntry {
    /** Rewritten with the row's position in the list when the table is uploaded. */
    public String recordIndex;
    /**
     * keyId is sent as the Capk index. The lengths of exponent and modul are derived by halving
     * their hex length.
     */
    public String rid;
    public String keyId;
    public String exponent;
    public String modul;
    public String checkSum;
}
