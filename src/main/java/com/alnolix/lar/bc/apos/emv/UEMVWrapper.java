/*
 * Wraps the EMV service from DeviceHelper. It loads contact and contactless AIDs and revoked
 * certificates into the kernel, starts a transaction, and reads tags back as one TLV string. Tag
 * reads fall back to a local cache that feedTag fills only for tags the kernel has no value for.
 * The static block picks the two DPAS flow codes once, from the firmware build and device model.
 */
package com.alnolix.lar.bc.apos.emv;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.bc.common.emv.EMVTools;
import com.alnolix.lar.bc.util.VersionComparator;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.TLVData;
import com.alnolix.lar.larlib.TLVDataList;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.RecoverCert;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.emv.UEMV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UEMVWrapper {
    private static final Logger LOG = LoggerFactory.getLogger(UEMVWrapper.class.getSimpleName());

    public static final VersionComparator VERSION_COMPARATOR = VersionComparator.build();
    
    public final static int FLOW_EMV = 0x01;
    public final static int FLOW_EMV_EXPPAY_CARD = 0x42;
    public final static int FLOW_EMV_EXPPAY_MOBILE = 0x44;
    public final static int FLOW_EMV_M_CHIP = 0x31;
    public final static int FLOW_EMV_QVSDC = 0x21;
    
    public static int FLOW_EMV_DPAS;
    public static int FLOW_MS_DPAS;

    public final static int FLOW_MS_MSD = 0x13;
    public final static int FLOW_MS_MSD_LEGACY = 0x14;
    public final static int FLOW_MS_EXPPAY_CARD = 0x41;
    public final static int FLOW_MS_EXPPAY_MOBILE = 0x43;
    public final static int FLOW_MS_M_STRIPE = 0x32;
    
    static {
    	final String buildId = DeviceHelper.me().build();
    	
    	// Stays empty if the model query throws, so the model check fails and the default mapping
    	// is chosen.
    	String device = "";
    	try {
			device = DeviceHelper.me().getDeviceManager().getDeviceInfo().getModel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	
		boolean swapDpasFlows = false;
		// Builds older than 4.6.60 on that model get the two codes swapped, e.g. build 4.6.59
		// gives FLOW_EMV_DPAS 0x51, while 4.6.60 or another model gives 0x52.
		if (VERSION_COMPARATOR.compare(buildId, "4.6.60") < 0
				&& device.equals("APOS A8OVS"))
			swapDpasFlows = true;

		if (swapDpasFlows) {
			FLOW_EMV_DPAS = 0x51;
			FLOW_MS_DPAS = 0x52;
		} else {
			FLOW_EMV_DPAS = 0x52;
			FLOW_MS_DPAS = 0x51;
		}
    }

	/**
	 * Filled only by feedTag and never cleared, so entries last for the wrapper's lifetime.
	 */
	private final Map<String, String> cache = new HashMap<>(); 
	
    public final UEMV emv;

    public UEMVWrapper() {
        emv = DeviceHelper.me().getEMV();
    }

    /**
     * A RemoteException from the hook or the start is logged and swallowed, so the caller gets no
     * sign of the failure.
     */
    public void startEMV(EMVEventHandler handler) {
        Bundle bundle = new Bundle();
        try {
            OpenEMVLogManagement.execute(emv);
            this.emv.startEMV(bundle, handler);
        } catch (RemoteException e) {
            LOG.error("processTags: ", e);
        }
    }

    public void submitCless(List<ContentValues> aids) {

        LOG.debug("Submitting Cless AIDs");

        for (ContentValues aid : aids) {

            LOG.trace("aid: {}", aid);

            try {

                // CTLSMODE must be present: a null value makes the switch throw
                // NullPointerException, which escapes this method.
                String ctlsMode = aid.getAsString("CTLSMODE");
                String aidStr = aid.getAsString("AID");

                // operation 1 adds the AID with the kernel type for its contactless mode
                switch(ctlsMode) {

                case "1":
                case "2":
                    emv.manageAIDEx(1, aidStr, true, 3);
                    break;

                case "3":
                case "4":
                    emv.manageAIDEx(1, aidStr, true, 2);
                    break;

                case "5":
                case "6":
                    emv.manageAIDEx(1, aidStr, true, 4);
                    break;

                case "8":
                case "9":
                    emv.manageAIDEx(1, aidStr, true, 6);
                    break;

                // Mode 7 and any unlisted value add nothing for that row.
                case "7":
                default:
                    break;
                }
            } catch (RemoteException e) {
                LOG.error("UEMVWrapper.submitCless (problem add {}): {}", aid, e);
            }
        }

    }

    /**
     * Each AID is added with type 0 in its own try, so a failing row is logged and skipped; the
     * all-F entry is always added afterwards, even for an empty list.
     */
    public void submitEMV(List<ContentValues> aids) {

        LOG.debug("Submitting AIDs");

        for (ContentValues aid : aids) {

            LOG.trace("aid: {}", aid);

            try {
                emv.manageAIDEx(1, aid.getAsString("AID"), true, 0);
            } catch (RemoteException e) {
                LOG.error("UEMVWrapper.submitEMV (problem add {}): {}", aid, e);
            }
        }

        try {
            emv.manageAIDEx(1, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true, 0);
        } catch (RemoteException e) {
            LOG.error("UEMVWrapper.submitEMV (problem add dummy): {}", e);
        }
        
    }

    public void submitRevokedCertificates(List<ContentValues> certs) {

        LOG.debug("Submitting Certificates");

        for (ContentValues cert : certs) {

            LOG.trace("cert: {}", cert);

            RecoverCert rec = new RecoverCert();

            try {

                // Parsed as hex and cast to a byte, so only the low 8 bits remain, e.g. 0x1A3
                // gives 0xA3; a missing or malformed field skips this certificate.
                byte index = (byte) Integer.parseInt(cert.getAsString("CAPKIDX"), 16);
                byte[] rid = BytesUtil.hexString2Bytes(cert.getAsString("RID"));
                byte[] sn = BytesUtil.hexString2Bytes(cert.getAsString("CERTSN"));

                rec.setIndex(index);
                rec.setRID(rid);
                rec.setSN(sn);

            } catch (Exception e) {
                LOG.error("UEMVWrapper.submitRevokedCertificates (problem add {}): {}", cert, e);
                continue;
            }

            try {
                emv.manageRecCert(1, rec);
            } catch (RemoteException e) {
                LOG.error("UEMVWrapper.submitRevokedCertificates (problem add Rec Cert): ", e);
            }
        }
    }

    public String processTags(List<String> tags) {
    	return processTags(tags, null);
    }

    /**
     * Returns "" for no tags or when no tag yields a value, and null if the service throws;
     * otherwise it returns the tags' TLVs in the order given.
     */
    public String processTags(List<String> tags, TransData data) {

        TLVDataList tlvList = new TLVDataList();

        if (tags == null || tags.isEmpty())
            return "";

        try {

            for (String tag : tags) {
                String tlvHex = getTLV(tag);
                // Tags with no value in either the kernel or the cache are skipped.
                if (tlvHex == null || tlvHex.length() == 0) {
                    continue;
                }
                byte[] tlvData = BytesUtil.hexString2Bytes(tlvHex);
                
                // Needs data, so processTags(tags) never alters tag 95.
                if (data != null && data.getFlowType() == UEMVWrapper.FLOW_EMV_DPAS && tag.equals("95") && data.getACType() == 2)
                	// DPAS with AC type 2: set bit 8 of the first TVR byte
                	tlvData[EMVTools.BYTE_1] |= EMVTools.BIT_8;
                
                TLVData newTLVData = TLVData.fromData(tag, tlvData);
                if (newTLVData.getLength() != 0) {
                    tlvList.addTLV(newTLVData);
                }
            }
            return tlvList.size() == 0 ? "" : tlvList.toString();
        } catch (RemoteException e) {
            LOG.error("processTags: ", e);
            return null;
        }

    }

    public String getTLV(String tag) throws RemoteException{
    	String value = emv.getTLV(tag);
    	// An empty kernel value falls back to the cached one, and with no cache entry the empty
    	// string is returned.
    	return value.isEmpty() ? (cache.containsKey(tag) ? cache.get(tag) : value) : value;
    }
    
    /**
     * A later kernel value takes precedence in getTLV, and a second feed for a still-empty tag
     * replaces the first.
     */
    public void feedTag(String tag, String value){
    	try {
			if (emv.getTLV(tag).isEmpty())
				cache.put(tag, value);
		} catch (RemoteException e) {
			LOG.error("feedTag: ", e);
		}
    }
}
