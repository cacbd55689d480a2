/*
 * Resolves which pinpad holds a given key, using the inherited key map when present and inherited
 * default region and KAP ids otherwise. The pinpad method looks up a region and KAP and fetches
 * that pinpad from DeviceHelper. It then opens it to check that the key exists, and falls back to
 * KAP 0 of the same region when it does not.
 */
package com.alnolix.lar.apos.sal;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyMapper extends KeyMapperCommon {
    private final static Logger LOG = LoggerFactory.getLogger("KeyMapper");

    public KeyMapper() {
        super();
    }

    public KeyMapper(Map<String, Object> requested) {
        super(requested);
    }

    /**
     * Returns null when the key map has no entry for the key, or when opening or checking the
     * pinpad throws RemoteException.
     */
    public UPinpad pinpad(int keyId, int kst, int arrangement) {
        LOG.trace("KeyMapper.pinpad({}, {}, {})", keyId, kst, arrangement);
        UPinpad reservedKap;
        KeyLocation loc = null;
        if (mMap == null) {
            LOG.trace("No KeyMap: returning defaults ({}, {})", mRegionId, mKAPId);
            reservedKap = DeviceHelper.me().getPinpad(mRegionId, mKAPId, modeToKS(arrangement));
        } else {
            // Secure keys are looked up under the data type, so a secure key and a data key with
            // the same id and arrangement share one map entry.
            final KeyInformation ki = new KeyInformation(keyId, kst == TYPE_SECURE ? TYPE_DATA : kst, arrangement);
            loc = mMap.get(ki);
            if (loc == null) {
                LOG.error("{} does not exist in KeyMap !!!", ki);
                return null;
            }
            LOG.trace("Looking for key at ({}:{})", loc.region, loc.kap);
            reservedKap = DeviceHelper.me().getPinpad(loc.region, loc.kap, modeToKS(arrangement));
        }

        try {
            reservedKap.open();
            try {
                // The existence check passes the original kst, not the data type substituted for
                // the map lookup.
                if (reservedKap.isKeyExist(key(keyId, kst, arrangement))) {
                    return reservedKap;
                } else {
                    LOG.info("{} is mapped but not present in reserved KAP, returning shared KAP", loc);
                    if (mMap == null) {
                        return DeviceHelper.me().getPinpad(mRegionId, 0, modeToKS(arrangement));
                    } else if (loc != null) {
                        return DeviceHelper.me().getPinpad(loc.region, 0, modeToKS(arrangement));
                    } else {
                        LOG.error("KeyLocation for ({}, {}, {}) is null where it shouldn't be", keyId, kst, arrangement);
                    }
                }
            } finally {
                // Runs on every exit from the inner block, including the return of reservedKap,
                // and any RemoteException from close is discarded.
                try { reservedKap.close(); } catch (RemoteException e) {}
            }
        } catch (RemoteException e) {
            LOG.error("reserved.isKeyExist threw ", e);
        }

        return null;
    }

}
