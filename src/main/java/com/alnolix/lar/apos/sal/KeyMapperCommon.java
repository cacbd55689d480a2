/*
 * Maps a logical key, given by slot index, key type (PIN, data or secure) and key arrangement
 * (MK/SK or DUKPT), to a physical key id plus KAP and region. The constructor picks a default KAP
 * and region from the device's first KAP. It then fills the map from a device parameter file if
 * one exists, or else from a Properties-format asset, and falls back to a fixed formula when
 * parsing fails. After loading, callers ask key() or location() for slot lookups and workingKey()
 * for the session key numbers; getMode() is cached and shared with KeyLocation parsing.
 */
package com.alnolix.lar.apos.sal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.paramfile.UParamFile;
import com.brirara.apiservice.aidl.pinpad.KAPId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyMapperCommon {
    public final static int TYPE_PIN = 0;
    public final static int TYPE_DATA = 1;
    public final static int TYPE_SECURE = 2;
    private final static int ENC_TDES = 0;
    private final static int ENC_DES = -1;
    public static final int DES_MKSK = 0;
    public static final int TDES_MKSK = 1;
    public static final int DES_DUKPT = 2;
    public static final int TDES_DUKPT = 3;
    private final static String KEYMAP_INI = "KEYMAP.INI";
    private final static String DEFAULT_KEYMAP_INI = "DEFAULT_KEYMAP.INI";
    private final static String DEFAULT_MAP = "Interno";
    private final static String PARAM_MAP = "Parâmetro";

    private final static String WK_3DES_SECURE = "WK_3DES_SECURE";
    private final static String WK_3DES_PIN = "WK_3DES_PIN";
    private final static String WK_3DES_BLOCK = "WK_3DES_BLOCK";
    private final static String MK_3DES_PIN = "MK_3DES_PIN";
    private final static String MK_3DES_BLOCK = "MK_3DES_BLOCK";
    private final static String DUKPT_3DES_PIN = "DUKPT_3DES_PIN";
    private final static String DUKPT_3DES_BLOCK = "DUKPT_3DES_BLOCK";

    private final static Logger LOG = LoggerFactory.getLogger("KeyMapperCommon");

    private final static int PIN_SESSION_KEY = 3;
    private final static int DATA_SESSION_KEY = 4;

    private final static int INIT = 5;

    protected Integer mRegionId = 0;
    protected Integer mKAPId = 0;
    /**
     * Null means no map was loaded; key() then uses the INIT formula and location() returns null.
     */
    protected Map<KeyInformation, KeyLocation> mMap = null;
    private String mIniFileName;

    private String mKeyMapInfo;
    private int wkPIN = 3; // Default PIN Session key
    private int wkDATA = 4; // Default Block Session key
    private int wkSECURE = 0; // Default encryption key

    /**
     * -1 marks the mode as not yet read; getMode() replaces it on first call.
     */
    private int mode = -1;

    public KeyMapperCommon() {
        this.reset();
    }

    /**
     * Reads "region", "kap", "context" and "keymap" from the map; a missing region or kap falls
     * back to the device's first KAP, and then to 0.
     */
    public KeyMapperCommon(Map<String, Object> requested) {
        KAPId kapId;
        mRegionId = (Integer) requested.get("region");
        mKAPId = (Integer) requested.get("kap");
        try {
            List<KAPId> appKapIdList = DeviceHelper.me().getDeviceManager().getAppKapIdList();
            if (appKapIdList.size() > 0) {
                LOG.trace("KAPs available: {}", appKapIdList.size());
                for (int i = 0; i < appKapIdList.size(); i++)
                    LOG.trace(" - {}: KAP({}:{})", i, appKapIdList.get(i).getRegionId(), appKapIdList.get(i).getKapNum());
                LOG.trace("** chosen KAP: ({}:{})", appKapIdList.get(0).getRegionId(), appKapIdList.get(0).getKapNum());
                kapId = appKapIdList.get(0);
            } else {
                LOG.warn("No KAPs available !!!");
                kapId = null;
            }
        } catch (RemoteException e) {
            LOG.error("error getAppKapIdList: ", e);
            kapId = null;
        }
        if (mRegionId == null) {
            if (kapId != null) {
                LOG.trace("Property 'region' not present, setting default to {}", kapId.getRegionId());
                mRegionId = kapId.getRegionId();
            } else {
                LOG.trace("Property 'region' not present and signature not detected");
                mRegionId = 0;
            }
        }
        if (mKAPId == null) {
            if (kapId != null) {
                LOG.trace("Property 'kap' not present, setting default to {}", kapId.getKapNum());
                mKAPId = kapId.getKapNum();
            } else {
                LOG.trace("Property 'kap' not present and signature not detected");
                mKAPId = 0;
            }
        }

        // mode 3 is the mock-up device mode
        if (this.getMode() == 3) {
            LOG.trace("Mock-up mode detected -- overriding KAP to (0, 0)");
            mRegionId = 0;
            mKAPId = 0;
        }

        Context ctx = (Context) requested.get("context");
        // Thrown only after the KAP lookup has run; the key map cannot be loaded without a
        // context.
        if (ctx == null) throw new IllegalArgumentException();

        String keymapIni = (String) requested.get("keymap");
        if (keymapIni == null) keymapIni = KEYMAP_INI;

        // The parameter file is looked up with the requested name, before the asset check below
        // may swap that name for the default.
        UParamFile f = DeviceHelper.me().getParamFile("KEYMAPPER", keymapIni);
        AssetManager assets = ctx.getResources().getAssets();
        try {
            assets.open(keymapIni).close();
        } catch (IOException e) {
            /*
             * Override provided keymapIni file name in case it's not found.
             */
            keymapIni = DEFAULT_KEYMAP_INI;
        }

        InputStream iniStream = null;
        try {
            // A parameter file takes precedence, so the asset is opened only when no parameter
            // file exists.
            if (f.isExists()) {
                LOG.trace("Loading KeyMap from PARAM file {}", keymapIni);
                processParam(f);
            } else {
                LOG.trace("Loading KeyMap from INI file {}", keymapIni);
                iniStream = ctx.getAssets().open(keymapIni);

                Properties p = new Properties();
                p.load(iniStream);
                mIniFileName = keymapIni;
                processIni(p);
            }
        } catch (Exception e) {
            // Any failure, including a NumberFormatException from a bad entry, discards a partly
            // built map and any working key values already read. mRegionId and mKAPId are kept.
            LOG.error("Error Parsing KeyMap file, using default mapping.", e);
            // if an error occurred, set to defaults
            this.reset();
        } finally {
            if (iniStream != null) {
                try {
                    iniStream.close();
                } catch (IOException e) {}
            }
        }
    }


    /**
     * Replaces the map, but working key numbers absent from the file keep their current values.
     * Malformed numbers throw NumberFormatException, not IOException.
     */
    public void load(File keyMapIni)  throws IOException {
        try (FileInputStream s = new FileInputStream(keyMapIni)) {
            mIniFileName = keyMapIni.getName();

            Properties p = new Properties();
            p.load(s);
            processIni(p);
        }
    }

    /**
     * The stream is not closed here; the caller owns it.
     */
    public void load(String filename, InputStream keyMapIni)  throws IOException {
        mIniFileName = filename;

        Properties p = new Properties();
        p.load(keyMapIni);
        processIni(p);

    }


    /**
     * Restores the unmapped state, so key() answers with the formula and workingKey() with 3, 4
     * and 0.
     */
    private void reset() {
        mMap = null;
        wkPIN = PIN_SESSION_KEY;
        wkDATA = DATA_SESSION_KEY;
        wkSECURE = ENC_TDES;
        mKeyMapInfo = DEFAULT_MAP;
    }

    private void processParam(UParamFile f) throws RemoteException {
        LOG.trace("KeyMapper.processParam");

        // A fresh map is built, so entries from an earlier load never survive.
        mMap = new HashMap<KeyInformation, KeyLocation>();

        String param;
        mKeyMapInfo = PARAM_MAP;

        param = f.getString(WK_3DES_SECURE, "");
        if (param != null && !param.isEmpty()) {
            wkSECURE = Integer.parseInt(param);
        }

        param = f.getString(WK_3DES_PIN, "");
        if (param != null && !param.isEmpty()) {
            wkPIN = Integer.parseInt(param);
        }

        param = f.getString(WK_3DES_BLOCK, "");
        if (param != null && !param.isEmpty()) {
            wkDATA = Integer.parseInt(param);
        }

        // MK keys
        param = f.getString(MK_3DES_PIN, "");
        if (param != null && !param.isEmpty()) {
            processKey(param, TYPE_PIN, TDES_MKSK);
        }
        param = f.getString(MK_3DES_BLOCK, "");
        if (param != null && !param.isEmpty()) {
            processKey(param, TYPE_DATA, TDES_MKSK);
        }

        // DUKPT keys
        param = f.getString(DUKPT_3DES_PIN, "");
        if (param != null && !param.isEmpty()) {
            processKey(param, TYPE_PIN, TDES_DUKPT);
        }
        param = f.getString(DUKPT_3DES_BLOCK, "");
        if (param != null && !param.isEmpty()) {
            processKey(param, TYPE_DATA, TDES_DUKPT);
        }

    }

    /**
     * Same keys and steps as processParam, read from Properties; a missing or empty property
     * leaves the current value unchanged.
     */
    private void processIni(Properties p) {
        LOG.trace("KeyMapper.processIni({})", mIniFileName);

        mMap = new HashMap<KeyInformation, KeyLocation>();

        String s;
        mKeyMapInfo = mIniFileName;

        s = p.getProperty(WK_3DES_SECURE);
        if (s != null && !s.isEmpty()) {
            wkSECURE = Integer.parseInt(s);
        }

        s = p.getProperty(WK_3DES_PIN);
        if (s != null && !s.isEmpty()) {
            wkPIN = Integer.parseInt(s);
        }

        s = p.getProperty(WK_3DES_BLOCK);
        if (s != null && !s.isEmpty()) {
            wkDATA = Integer.parseInt(s);
        }

        // MK keys
        s = p.getProperty(MK_3DES_PIN);
        if (s != null && !s.isEmpty()) {
            processKey(s, TYPE_PIN, TDES_MKSK);
        }
        s = p.getProperty(MK_3DES_BLOCK);
        if (s != null && !s.isEmpty()) {
            processKey(s, TYPE_DATA, TDES_MKSK);
        }

        // DUKPT keys
        s = p.getProperty(DUKPT_3DES_PIN);
        if (s != null && !s.isEmpty()) {
            processKey(s, TYPE_PIN, TDES_DUKPT);
        }
        s = p.getProperty(DUKPT_3DES_BLOCK);
        if (s != null && !s.isEmpty()) {
            processKey(s, TYPE_DATA, TDES_DUKPT);
        }

    }


    /**
     * Entries are separated by ';', and an entry's position becomes its slot. Empty entries are
     * skipped but still use up a slot: "10; ;12:1:2" maps slot 0 to id 10 with the default KAP and
     * region, and slot 2 to id 12, KAP 1, region 2. A later put with the same slot, type and
     * arrangement replaces the earlier one.
     */
    private void processKey(String prop, int type, int encryption) {
        String[] idsLoc = prop.split("\\;");
        for (int i = 0; i < idsLoc.length; i++) {
            String idLoc = idsLoc[i].trim();
            if (idLoc.isEmpty()) continue;
            KeyInformation ki = new KeyInformation(i, type, encryption);
            KeyLocation kl = new KeyLocation(idLoc, mRegionId, mKAPId);
            LOG.debug("KeyMapper.processKey({}, {}): {} -> {}", type, encryption, ki, kl);
            mMap.put(ki, kl);
        }
    }

    /**
     * Returns the physical key id, or -1 when a map is loaded but has no such entry.
     */
    public int key(int index, int type, int encryption) {
        // Secure keys share the data entries of the map, so only PIN and data entries are ever
        // stored.
        if (type == TYPE_SECURE) {
            type = TYPE_DATA;
        }

        if (mMap == null) {
            // Default mapping
            return INIT + index * 2 + type;
        }
        // Mapped
        KeyInformation ki = new KeyInformation(index, type, encryption);
        KeyLocation kl = mMap.get(ki);
        if (kl == null) {
            LOG.error("{} does not exist in KeyMap", ki);
            return -1;
        }
        return kl.id;
    }

    /**
     * Null covers both the unmapped state and a missing entry, so callers cannot tell the two
     * apart from the result.
     */
    public KeyLocation location(int index, int type, int encryption) {
        if (type == TYPE_SECURE) {
            type = TYPE_DATA;
        }

        if (mMap == null) {
            // Using Default values
            return null;
        }
        // Mapped
        KeyInformation ki = new KeyInformation(index, type, encryption);
        KeyLocation kl = mMap.get(ki);
        if (kl == null) {
            LOG.error("{} does not exist in KeyMap", ki);
            return null;
        }
        return kl;
    }


    /**
     * Not affected by the secure-to-data folding in key(); TYPE_SECURE returns its own value, and
     * any other type throws.
     */
    public int workingKey(int type) {
        switch (type) {
            case TYPE_PIN:
                return wkPIN;
            case TYPE_DATA:
                return wkDATA;
            case TYPE_SECURE:
                return wkSECURE;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Inner, non-static class, so parsing can consult the owning mapper's cached mode.
     */
    public class KeyLocation {
        public int region;
        public int kap;
        public int id;

        /**
         * Parses "id[:kap[:region]]"; parts are not trimmed, so whitespace around ':' makes
         * parseInt throw.
         */
        KeyLocation(String id_loc, int defaultRegion, int defaultKap) {
            String[] idParts = id_loc.split("\\:");
            if (idParts.length > 0) id = Integer.parseInt(idParts[0]);

            // mode 3 is the mock-up device mode
            if (getMode() != 3) {
                if (idParts.length > 1) kap = Integer.parseInt(idParts[1]);
                else kap = defaultKap;

                if (idParts.length > 2) region = Integer.parseInt(idParts[2]);
                else region = defaultRegion;
            } else {
                kap = 0;
                region = 0;
            }
        }

        /**
         * Argument order is region, kap, id, which is the reverse of the text form parsed above.
         */
        public KeyLocation(int region, int kap, int id) {
            this.region = region;
            this.kap = kap;
            this.id = id;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "KeyLocation{ region=%d, kapID=%d, keyID=%d }", region, kap, id);
        }
    }

    /**
     * Used as the HashMap key, so equals and hashCode must keep comparing exactly slot, type and
     * encryption.
     */
    class KeyInformation {
        int slot;
        int type;
        int encryption;

        KeyInformation(int slot, int type, int encryption) {
            this.slot = slot;
            this.type = type;
            this.encryption = encryption;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            KeyInformation that = (KeyInformation) o;

            return slot == that.slot && type == that.type && encryption == that.encryption;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination: slot 1, type 0, encryption 1 gives (31*1 + 0)*31
            // + 1 = 962.
            int result = slot;
            result = 31 * result + type;
            result = 31 * result + encryption;
            return result;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "KeyInformation{ slot=%d, type=%d, mode=%d }", slot, type, encryption);
        }
    }

    /**
     * Queries the device once and caches the result. On any error it caches 1, so later calls do
     * not retry.
     */
    public int getMode() {
        try {
            if (mode != -1) {
                LOG.trace("KeyMapper.getMode(): returning cached {}", mode);
                return mode;
            }
            mode = DeviceHelper.me().getDeviceManager().getDeviceInfo().getMode();
            LOG.trace("KeyMapper.getMode() = {}", mode);
            return mode;
        } catch (Exception e) {
            LOG.error("KeyMapper.getMode(): " + e.getMessage() + "; returning 1 (NORMAL_STATE)", e);
            mode = 1;
            return mode;
        }
    }
    @Override
    public String toString() {
        // Shows where the map came from (the default label, the parameter label or the INI name)
        // and how many entries it holds.
        return String.format(Locale.US,"KeyMapper{ %s: %s }",
                mKeyMapInfo,
                (mMap == null) ? "<no map>" : Integer.toString(mMap.size()));
    }

    /**
     * Both MK/SK arrangements give 0; every other value, including both DUKPT arrangements and
     * unknown ones, gives 1.
     */
    protected int modeToKS(int arrangement) {
        int ks;
        if (arrangement == TDES_MKSK || arrangement == DES_MKSK) {
            ks = 0;
        } else {
            ks = 1;
        }
        return ks;
    }

}
