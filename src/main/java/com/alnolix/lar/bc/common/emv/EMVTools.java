package com.alnolix.lar.bc.common.emv;

import com.alnolix.lar.larlib.BytesUtil;

/**
 * 
 * Helpers that build EMV terminal data objects from the terminal and kernel capabilities.
 * 	
 */
public class EMVTools {
	public static byte BIT_1 = (byte)0x01;
	public static byte BIT_2 = (byte)0x02;
	public static byte BIT_3 = (byte)0x04;
	public static byte BIT_4 = (byte)0x08;
	public static byte BIT_5 = (byte)0x10;
	public static byte BIT_6 = (byte)0x20;
	public static byte BIT_7 = (byte)0x40;
	public static byte BIT_8 = (byte)0x80;
	
	public static byte BYTE_1 = (byte)0;
	public static byte BYTE_2 = (byte)1;
	public static byte BYTE_3 = (byte)2;
	public static byte BYTE_4 = (byte)3;
	
	/**
	 * Construct the Term Risk Management Data (Tag 9F1D)
	 * @param byte[] terminalCapabilities
	 * @param boolean useCounter
	 * 
	 * @return  terminal risk management data
	 * 	
	 */
	public static byte[] terminalRiskManagementData(byte[] terminalCapabilities, boolean useCounter){
		// Eight bytes are allocated, but only the first three are ever written; bytes 4 to 8 stay
		// zero.
		byte[] trmd = new byte[8];
		
		// This length check exists only here; the other builders index terminalCapabilities
		// without validating it.
		if (terminalCapabilities == null || terminalCapabilities.length != 3) {
			throw new IllegalArgumentException("Invalid Terminal Capabilities");
		}
		
		// Use exception list?
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)){
			trmd[BYTE_2] |= BIT_2;	
		}
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)){
			trmd[BYTE_1] |= BIT_7;
			trmd[BYTE_2] |= BIT_7;
		}
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)){
			trmd[BYTE_1] |= BIT_6;
			trmd[BYTE_2] |= BIT_6;
		}
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 5)){
			trmd[BYTE_2] |= BIT_5;
		}

		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 4)){
			trmd[BYTE_1] |= BIT_4;
			trmd[BYTE_2] |= BIT_4;
		}
		
		// BIT_3 of the first byte is always set, whatever the capabilities say.
		trmd[BYTE_1] |= BIT_3;
		
		if (useCounter) {
			trmd[BYTE_3] |= BIT_8;
		}
		
		return trmd;
	}

	
	/**
	 * Construct the Terminal Transaction Qualifiers (Tag 9F66)
	 * @param byte[] terminalCapabilities
	 * @param boolean descretionaryCardholderVerificationMethodsSupported
	 * @param int saveCVMDataToOfflineData
	 * @param int saveUnpredictableNumberToOfflineData
	 * @param byte[] aidKernelCapabilities
	 * @param int cvmRequiredInCaseOfFullOfflineNoToOfflineData
	 * @param boolean isExtendedAID
	 * 
	 * @return terminal transaction qualifiers
	 * 	
	 */
	public static byte[] terminalTransactionQualifiers(byte[] terminalCapabilities, 
	boolean descretionaryCardholderVerificationMethodsSupported, 
	int saveCVMDataToOfflineData,
	int saveUnpredictableNumberToOfflineData,
	byte[] aidKernelCapabilities,
	int cvmRequiredInCaseOfFullOfflineNoToOfflineData,
	boolean isExtendedAID){
		if (isExtendedAID) {
			return extendedAIDttq(terminalCapabilities, saveCVMDataToOfflineData, 
							saveUnpredictableNumberToOfflineData, aidKernelCapabilities, 
							cvmRequiredInCaseOfFullOfflineNoToOfflineData);

		} 
		else 
		{
			return ttq(terminalCapabilities,
					descretionaryCardholderVerificationMethodsSupported);
		}
	}
	
	/**
	 * Non-extended variant. It reads only terminalCapabilities[BYTE_2], so the array needs at
	 * least 2 bytes. A null array throws NullPointerException, because this path has no length
	 * check.
	 */
	private static byte[] ttq(byte[] terminalCapabilities, boolean cvmSupported){
		byte[] ttq = new byte[4];
		
		ttq[BYTE_1] = (byte)0xB0;
		ttq[BYTE_2] = (byte)0x00;
		ttq[BYTE_3] = (byte)0x40;
		ttq[BYTE_4] = (byte)0x00;
		
		if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)) {
			ttq[BYTE_1] |= BIT_3;
		}
		if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)) {
			ttq[BYTE_1] |= BIT_2;
		}
		
		ttq[BYTE_3] |= BIT_8;	
		if(cvmSupported) {
			// The clearing runs after the fixed defaults, so a true cvmSupported turns off the
			// BIT_8 preset in 0xB0, leaving 0x30 plus any bits set from the capabilities.
			ttq[BYTE_1] &= ~BIT_8;
		}
		
		return ttq;
	}

	
	/**
	 * Extended variant. terminalCapabilities and aidKernelCapabilities must each have at least 2
	 * bytes. Values of saveCVMDataToOfflineData other than 3 or 6 leave the BYTE_1 and BYTE_3
	 * defaults unchanged.
	 */
	private static byte[] extendedAIDttq(byte[] terminalCapabilities, 
				int saveCVMDataToOfflineData,
				int saveUnpredictableNumberToOfflineData,
				byte[] aidKernelCapabilities,
				int cvmRequiredInCaseOfFullOfflineNoToOfflineData){
		
		byte[] ttq = new byte[4];
		ttq[BYTE_1] = (byte)0x10;
		ttq[BYTE_2] = (byte)0x00;
		ttq[BYTE_3] = (byte)0x40;
		ttq[BYTE_4] = (byte)0x00;
		
		if (saveCVMDataToOfflineData == 3) {
			ttq[BYTE_1] |= BIT_6;
			ttq[BYTE_3] |= BIT_7;
		} else if (saveCVMDataToOfflineData == 6) {
			ttq[BYTE_1] |= BIT_8;
			ttq[BYTE_1] |= BIT_6;
			
			// saveUnpredictableNumberToOfflineData is read only when saveCVMDataToOfflineData is
			// 6. In the branch for 3, BIT_7 of BYTE_3 is always set.
			if (saveUnpredictableNumberToOfflineData == 1)
				ttq[BYTE_3] |= BIT_7;
		}
		if (BytesUtil.isSet(aidKernelCapabilities[BYTE_2], 7)) {
			ttq[BYTE_1] |= BIT_3;
		}
		if (BytesUtil.isSet(aidKernelCapabilities[BYTE_2], 6)) {
			ttq[BYTE_1] |= BIT_2;
		}
		if (BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)) {
			ttq[BYTE_2] |= BIT_6;
		}
		if (cvmRequiredInCaseOfFullOfflineNoToOfflineData == 1)
			ttq[BYTE_3] |= BIT_8; // cvmrequired
		
		return ttq;
	}
	
	/**
	 * Construct the Terminal Contactless Capabilities (Tag 9F6E)
	 * @param byte[] terminalCapabilities
	 * @param boolean descretionaryCardholderVerificationMethodsSupported
	 * @param int cvmRequiredInCaseOfFullOfflineNoToTCC
	 * @param byte[] aidKernelCapabilities
	 * @param boolean isExtendedAID
	 * 
	 * @return Contactless Capabilities
	 * 	
	 */
	public static byte[] terminalContactlessCapabilities(
			byte[] terminalCapabilities, 
			boolean descretionaryCardholderVerificationMethodsSupported,
			int cvmRequiredInCaseOfFullOfflineNoToTCC,
			byte[] aidKernelCapabilities,
			boolean isExtendedAID) {
			if (isExtendedAID) {
				return extendedAIDtcc(cvmRequiredInCaseOfFullOfflineNoToTCC, aidKernelCapabilities);
			}
			else
				return tcc(terminalCapabilities, descretionaryCardholderVerificationMethodsSupported);
		}
	
	private static byte[] tcc(byte[] terminalCapabilities, boolean cvmSupported){
		byte[] tcc = new byte[4];
		tcc[BYTE_1] = (byte)0xD8;
		tcc[BYTE_2] = (byte)0x80;
		tcc[BYTE_3] = (byte)0x40;
		tcc[BYTE_4] = (byte)0x00;
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)){	
			tcc[BYTE_2] |= BIT_5;
		}

		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)){	
			tcc[BYTE_2] |= BIT_7;
		}
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)){	
			tcc[BYTE_2] |= BIT_6;
		}
		
		if(cvmSupported) {
			// Clears BIT_7 of the 0xD8 preset, giving 0x98 when cvmSupported is true.
			tcc[BYTE_1] &= ~BIT_7;
		}		
		
		return tcc;
	}
	
	/**
	 * terminalCapabilities plays no part here. BYTE_2 starts at 0x00, unlike the 0x80 in tcc, and
	 * BIT_8 is set only when the flag equals 1.
	 */
	private static byte[] extendedAIDtcc(int cvmRequiredInCaseOfFullOfflineNoToTCC,
										byte[] aidKernelCapabilities){
		byte[] tcc = new byte[4];
		tcc[BYTE_1] = (byte)0xD8;
		tcc[BYTE_2] = (byte)0x00;
		tcc[BYTE_3] = (byte)0x40;
		tcc[BYTE_4] = (byte)0x00;
		
		if (cvmRequiredInCaseOfFullOfflineNoToTCC == 1) {
			tcc[BYTE_2] |= BIT_8;	
		}
		
		// BIT_5 of BYTE_2 is always set on the extended path.
		tcc[BYTE_2] |= BIT_5;
		
		if(BytesUtil.isSet(aidKernelCapabilities[BYTE_2], 7)){	
			tcc[BYTE_2] |= BIT_7;
		}
		
		if(BytesUtil.isSet(aidKernelCapabilities[BYTE_2], 6)){	
			tcc[BYTE_2] |= BIT_6;
		}
		
		return tcc;
	}
	
	/**
	 * Derive the CVM capability byte (CVM required) from the terminal capabilities
	 * @param byte[] capabilites
	 * @param String aidSelectionIndicator
	 * 
	 * @return  CVM capability
	 * 	
	 */
	public static byte cvmCapability_CVMRequired(byte[] capabilites, String aidSelectionIndicator){
		// This works on a copy of the second capability byte, so the caller's array is not
		// modified. It throws if capabilites has fewer than 2 bytes.
		byte cvmcap = capabilites[BYTE_2];
		
		//Cardholder Verification Method Bit 8 Must always be 0.
		cvmcap &= ~BIT_8;
				
		// The check is case-sensitive, and a null indicator is allowed; only the exact text "02"
		// clears BIT_6.
		if ("02".equals(aidSelectionIndicator)) {
			cvmcap &= ~BIT_6;
		}
		
		cvmcap &= ~BIT_5;
		cvmcap &= ~BIT_4;
		
		return cvmcap;
	}
	
	/**
	 * Construct the KernelConfiguration (Tag DF8117)
	 * @param int txbNumber - TXB Constant
	 * 
	 * @return  kernelConfiguration
	 * 	
	 */
	public static byte kernelConfiguration(Integer txbNumber){
		byte kernelconf = 0;
		
		// Auto-unboxing makes a null txbNumber throw NullPointerException.
		if(txbNumber == 1) {
			kernelconf |= BIT_6;
		}
		
		return kernelconf;
	}
	
	/**
	 * Construct the Terminal Risk Management Data Tag 9F1D for the Master kernel
	 * @param byte[] terminalCapabilities
	 * @param byte capabilities
	 * @param int txbNumber - Origin Of Txn
	 * @param boolean useCounter
	 * 
	 * @return byte[] terminal risk management data
	 * 	
	 */
	public static byte[] terminalRiskManagementDataForMasterKernel(byte[] terminalCapabilities, byte capabilites,
			                                                                              Integer txbNumber, boolean useCounter){
		// Java zero-fills new arrays, so the explicit zero assignments below change nothing.
		byte[] trmd = new byte[3];
		trmd[BYTE_1] = (byte)0x00;
		trmd[BYTE_2] = (byte)0x00;
		trmd[BYTE_3] = (byte)0x00;
		
		if(BytesUtil.isSet(capabilites, 7)){
			trmd[BYTE_1] |= BIT_7;
		}
		
		if(BytesUtil.isSet(capabilites, 6)){
			trmd[BYTE_1] |= BIT_6;
		}
		
		trmd[BYTE_1] |= BIT_4;
		
		// A null txbNumber throws NullPointerException because of unboxing.
		if(txbNumber == 1){
			trmd[BYTE_1] |= BIT_3;
		}
		
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 7)){
			trmd[BYTE_2] |= BIT_7;
		}
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 6)){
			trmd[BYTE_2] |= BIT_6;
		}
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 5)){
			trmd[BYTE_2] |= BIT_5;
		}
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 4)){
			trmd[BYTE_2] |= BIT_4;
		}
		// Bit 8 of the capability byte maps to BIT_2 of the output, not BIT_8, as in
		// terminalRiskManagementData.
		if(BytesUtil.isSet(terminalCapabilities[BYTE_2], 8)){
			trmd[BYTE_2] |= BIT_2;
		}
		
		if (useCounter == true){
			trmd[BYTE_3] |= BIT_8;
		}
		
		return trmd;
	}
}
