// Stand-in for jalrarix.sdk4.libkeymanagerbinder.Key, the terminal SDK's client of its key manager
// service (not available here). Keys loaded through it are kept in memory by key id and type, DUKPT
// KSNs by key name, so the checks and KSN calls answer from what was loaded.
package jalrarix.sdk4.libkeymanagerbinder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Key {
    private final Map<String, byte[]> keys = new HashMap<>();
    private final Map<String, byte[]> ksns = new HashMap<>();

    public Key(Context context) {
    }

    public synchronized int updateKeyWithAlgorithm(int dstKeyId, int srcKeyId, int algorithm, byte[] keyData, byte[] kcv,
                                                   boolean isTdesKey, int checkMode, byte[] decipherKey, String extLib, int keyType) {
        if (keyData == null) {
            return -1;
        }
        keys.put(dstKeyId + "/" + algorithm, keyData.clone());
        return 0;
    }

    public synchronized int erasePED() {
        keys.clear();
        ksns.clear();
        return 0;
    }

    /** 0 when a key of this id (given as text) and type was loaded, else -1. */
    public synchronized int checkKeyExist(String keyId, int keyType) {
        return keys.containsKey(keyId + "/" + keyType) ? 0 : -1;
    }

    public synchronized int InjectIKSN(String keyName, int keySize, byte[] iksn) {
        ksns.put(keyName, java.util.Arrays.copyOf(iksn, keySize > 0 ? Math.min(keySize, iksn.length) : iksn.length));
        return 0;
    }

    /** Adds one to the transaction counter (the low 21 bits) of the KSN. */
    public synchronized int IncreaseKSN(String keyName) {
        byte[] ksn = ksns.get(keyName);
        if (ksn == null) {
            return -1;
        }
        for (int i = ksn.length - 1; i >= 0; i--) {
            if (++ksn[i] != 0) {
                break;
            }
        }
        return 0;
    }

    public synchronized int GetKSN(String keyName, byte[] ksn, int[] counter) {
        byte[] current = ksns.get(keyName);
        if (current == null) {
            return -1;
        }
        System.arraycopy(current, 0, ksn, 0, Math.min(ksn.length, current.length));
        counter[0] = ((current[current.length - 3] & 0x1F) << 16) | ((current[current.length - 2] & 0xFF) << 8)
                | (current[current.length - 1] & 0xFF);
        return 0;
    }
}
