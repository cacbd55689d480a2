// Stand-in for br.com.alvonia.gedi.impl.CryptService, the GEDI library's crypto on the terminal
// (the library's implementation classes are not in this project). DES, RSA, SHA-1 and AES are the
// base class's; random numbers come from the platform's SecureRandom instead of the device's
// generator.
package br.com.alvonia.gedi.impl;

import br.com.alvonia.gedi.CRYPT;
import br.com.alvonia.gedi.GEDI;

import java.security.SecureRandom;

class CryptService extends CRYPT {
    private final SecureRandom random = new SecureRandom();

    CryptService(DeviceConnection platform) {
    }

    @Override
    public int RNG(byte[] data) {
        random.nextBytes(data);
        return GEDI.RET.OK;
    }
}
