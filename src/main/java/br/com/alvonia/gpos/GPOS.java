package br.com.alvonia.gpos;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.GediManager;
import br.com.alvonia.gpos.constants.KeyPurpose;
import br.com.alvonia.gpos.constants.KeyType;

/**
 * Exposes GEDI key-management checks. The GEDI handle is fetched on a background thread, so it is
 * not ready as soon as the constructor returns.
 */
public class GPOS {

    /**
     * volatile so that callers on other threads see the value the constructor's thread writes. It
     * stays null until that thread has run.
     */
    private volatile GEDI gedi;

    /** Released once the background thread has finished fetching the GEDI handle. */
    private final CountDownLatch gediReady = new CountDownLatch(1);

    public GPOS(Context context) {
        // The GEDI instance is obtained in the background
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    gedi = GediManager.getGedi(context);
                } finally {
                    gediReady.countDown();
                }
            }
        };

        thread.start();
    }

    public boolean KeyPresenceTest(KeyType keyType, KeyPurpose keyPurpose, int keyIndex){
        try {
            gediReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting for GEDI", e);
        }
        int result = gedi.Kms().KeyPresenceTest(keyType.getValue(), keyIndex, keyPurpose.getValue());


        // Result OK means the key is present and TEST_FAIL means it is absent. Any other code is an
        // error and throws.
        if(result == GEDI.RET.OK){
            return true;
        }
        else if(result == GEDI.RET.TEST_FAIL){
            return false;
        }
        else{
            throw new RuntimeException("Could not verify key presence, error " + result);
        }
    }
}
