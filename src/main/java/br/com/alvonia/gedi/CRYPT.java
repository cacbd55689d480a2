package br.com.alvonia.gedi;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI.RET;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypt interface.
 */
public abstract class CRYPT {
    /**
     * Logs through the wrapper, so output goes to slf4j or android Log, whichever is available.
     */
    private final static Logger logger = Logger.getLogger(CRYPT.class.getName());

    /**
     * RSA encipherment.
     * @returns error code.
     */
    public int RSA(/*keys*/
                   /**@param[in] modulus RSA modulus*/
                   byte[] modulus,
                   /**@param[in] exponent RSA exponent*/
                   byte[] exponent,

                   /**@param[in] input words*/
                   byte[] input,
                   /**@param[out] output words*/
                   byte[] output) {
        // All values are read as unsigned big-endian numbers, so a set high bit in the first byte
        // never gives a negative value.
        try {
            BigInteger mod = new BigInteger(1, modulus);
            BigInteger exp = new BigInteger(1, exponent);
            BigInteger inputNumber = new BigInteger(1, input);

            // The result is plain modular exponentiation with no padding applied or removed.
            byte[] encipheredNumber = inputNumber.modPow(exp, mod).toByteArray();

            // toByteArray adds a leading zero sign byte when the top bit is set; it is dropped so
            // output holds only magnitude bytes. A shorter result is left padded with zeros to the
            // modulus length.
            int modLen = (mod.bitLength() + 7) / 8;
            if (encipheredNumber[0] == 0) {
                Arrays.fill(output, 0, modLen - (encipheredNumber.length - 1), (byte) 0);
                System.arraycopy(encipheredNumber, 1, output, modLen - (encipheredNumber.length - 1), encipheredNumber.length - 1);
            } else {
                Arrays.fill(output, 0, modLen - encipheredNumber.length, (byte) 0);
                System.arraycopy(encipheredNumber, 0, output, modLen - encipheredNumber.length, encipheredNumber.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return RET.RSA_GEN_FAIL;
        }

        return RET.OK;
    }

    /**
     * criptografic operation type.
     */
    public enum OP {
        /**@brief encrypt*/
        ENCRYPTION(0),

        /**@brief decrypt*/
        DECRYPTION(1);

        private int value;

        /**
         * Reverse lookup from numeric value to constant; valueOf returns null for an unknown
         * value.
         */
        private static Map opsByValue = new HashMap();

        static {
            for (OP op : values())
                opsByValue.put(op.value, op);
        }

        /**
         * Contructor.
         * @param nValue Enum values.
         */
        OP(int nValue) {
            value = nValue;
        }

        /**
         * @return Returns an operator from value.
         */
        public static OP valueOf(int nValue) {
            return (OP) opsByValue.get(nValue);
        }

        /**@return Returns enum value*/
        public final int getValue() {
            return value;
        }
    }

    /**
     * DES cype.
     *
     * @returns error code.
     */
    public int DES(/// cypher operation type.
                   OP encOp,
                   /**@param[in] key DES key*/
                   byte[] key,
                   /**@param[in] keyPos Position*/
                   int keyPos,
                   /**@param[in] keyLen Length*/
                   int keyLen,

                   /**@param[in] buf plain text*/
                   byte[] buf,
                   /**@param[in] bufPos position*/
                   int bufPos,
                   /**@param[in] bufLen Length*/
                   int bufLen,
                   /**@param[out] out Cyphered text*/
                   byte[] out) {
        try {
            int mode;

            // Anything other than DECRYPTION, null included, encrypts.
            if (encOp == OP.DECRYPTION) {
                mode = Cipher.DECRYPT_MODE;
            } else {
                mode = Cipher.ENCRYPT_MODE;
            }

            String tripleDES = "DESede";
            String simpleDES = "DES";
            String desType;

            // Key lengths over 8 bytes select DESede, e.g. 16 or 24 bytes; 8 or fewer select
            // single DES.
            if (keyLen > 8) {
                desType = tripleDES;
            } else {
                desType = simpleDES;
            }

            // ECB with NoPadding, so bufLen must be a multiple of the 8-byte block and out must
            // have room for bufLen bytes.
            Cipher cipher = Cipher.getInstance(desType + "/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, keyPos, keyLen, desType));
            cipher.doFinal(buf, bufPos, bufLen, out);
        } catch (Exception e) {
            logger.error("[DES]", e);
            return RET.CRYPT_ERROR;
        }

        return RET.OK;
    }

    /**
     * DES cype.
     *
     * @returns error code.
     */
    public int DES(/// cypher operation type.
                   OP encOp,
                   /**@param[in] key DES key*/
                   byte[] key,
                   /**@param[in] buf plain text*/
                   byte[] buf,
                   /**@param[out] out Cyphered text*/
                   byte[] out) {
        // Uses the whole key and the whole buffer, each starting at offset 0.
        return DES(encOp, key, 0, key.length, buf, 0, buf.length, out);
    }

    /**
     * SHA1 hash.
     *
     * @returns error code.
     */
    public int SHA1(/**@param[in] buf plain text*/
                    byte[] buf,
							/**@param[out] out digest*/
                    byte[] out) {
        logger.info("[SHA1]");

        // out must hold at least 20 bytes, the SHA-1 digest length, or the copy throws and
        // CRYPT_ERROR is returned.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.reset();
            messageDigest.update(buf);
            byte[] sha1 = messageDigest.digest();
            System.arraycopy(sha1, 0, out, 0, sha1.length);
        } catch (Exception e) {
            logger.error("[SHA1]", e);
            return RET.CRYPT_ERROR;
        }

        return RET.OK;
    }

    /**
     * AES cypher.
     *
     * @returns error code.
     */
    public int AES(/// cypher operation type.
                   OP encOp,
                   /**@param[in] key AES key*/
                   byte[] key,

                   /**@param[in] buf plain text*/
                   byte[] buf,
                   /**@param[out] out Cyphered text*/
                   byte[] out) {
        int mode;

        String ALGORITHM = "AES";

        try {

            if (encOp == OP.DECRYPTION) {
                mode = Cipher.DECRYPT_MODE;
            } else {
                mode = Cipher.ENCRYPT_MODE;
            }

            // NoPadding requires buf to be a multiple of 16 bytes, and the key must be a valid AES
            // length.
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/NoPadding");

            cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
            byte[] aesOut = cipher.doFinal(buf);

            System.arraycopy(aesOut, 0, out, 0, aesOut.length);
        } catch (Exception e) {
            logger.error("[AES]", e);
            return RET.CRYPT_ERROR;
        }

        return RET.OK;
    }

    /**
     * Generate random bytes.
     *
     * @returns error code.
     */
    public int RNG(/**@param[out] data random number*/
                   byte[] data) {
        /// not available in this base implementation.
        return RET.NOT_AVAILABLE;
    }
}
