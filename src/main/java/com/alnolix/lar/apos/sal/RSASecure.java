/*
 * Encrypts data with triple DES in ECB mode without padding, keyed directly by the bytes passed to
 * build. The cipher is prepared once and reused by each encrypt call. If setup fails, it stays
 * null and encrypt returns null.
 */
package com.alnolix.lar.apos.sal;

import com.alnolix.lar.larlib.secure.SecureMode;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSASecure extends SecureMode {
    private final static Logger LOG = LoggerFactory.getLogger("RSASecure");

    public static SecureMode build(byte[] formattedPublicKey) {
        return new RSASecure(formattedPublicKey);
    }

    private Cipher cipher;

    private RSASecure(byte[] formattedPublicKey) {
        try {
            // The whole array becomes the key, and a length the DESede provider rejects surfaces
            // as InvalidKeyException.
            SecretKeySpec key = new SecretKeySpec(formattedPublicKey, 0, formattedPublicKey.length, "DESede");
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            LOG.error("Erro ao gerar chave para Secure Mode", e);
            cipher = null;
        }
    }

    @Override
    public byte[] encrypt(byte[] data){
        if (cipher == null) return null;
        try {
            // With NoPadding, the input length must be a multiple of 8 bytes: 16 bytes works, but
            // 10 raises IllegalBlockSizeException and gives null.
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e){
            LOG.error("Erro ao criptografar Secure Mode", e);
            return null;
        }
    }
}
