/*
 * Reports kernel version strings from the device. Only getKernelVersion queries the device
 * manager, asking for the "EMVKernel" module; the contactless getters and getModuleNameAndVersion
 * return empty strings, so getKernelsVersions returns just the EMV version.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class GetEMVKernelVersion {

	/**
	 * Get versions of EMV, CTLS Master Paypass and CTLS Visa PayWave kernels
	 */
	public static String getKernelsVersions(){
		String emv_version = GetEMVKernelVersion.getKernelVersion();
		
		String ctls_version = GetEMVKernelVersion.getCtlsKernelVersion();
		String ctls_version_master = GetEMVKernelVersion.getCtlsKernelMasterCardPaypassVersion();
		String ctls_version_visa = GetEMVKernelVersion.getCtlsKernelVisaPayWayeVersion();
			
		return emv_version+ctls_version+ctls_version_master+ctls_version_visa;
	}
	
	/**
	 * Get EMV kernel version
	 */
	public static String getKernelVersion(){
		try {
			List<String> moduleNameList = new ArrayList<String>();
			moduleNameList.add("EMVKernel");
			Bundle version = DeviceHelper.me().getDeviceManager().getSystemModulesVersion(moduleNameList);
			return version.getString("EMVKernel");
		} catch (RemoteException e) {
			// A failed remote call yields an empty string instead of an exception, so
			// getKernelsVersions still returns a string.
			return "";
		}
	}
	
	/**
	 * Get Ctls kernel version
	 */
	public static String getCtlsKernelVersion() {
		return "";
	}
	
	public static String getCtlsKernelMasterCardPaypassVersion(){
		return "";
	}
	
	public static String getCtlsKernelVisaPayWayeVersion(){
		return "";
	}
	
	public static String getModuleNameAndVersion(String moduleName, int caseVersion){
		return "";
	}
}
