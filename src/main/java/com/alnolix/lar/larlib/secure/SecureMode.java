/*
 * Base for byte-level data protection: protect(String) decides whether a value qualifies, reads
 * its last 16 characters as hex, runs encrypt on those bytes and rebuilds the string. build
 * returns the masking mode, and NOTHING returns input untouched.
 */
package com.alnolix.lar.larlib.secure;

import com.alnolix.lar.larlib.BytesUtil;

/**
 * SecureMode data structure.
 * */
public abstract class SecureMode {
	/**Renvoie l'élément brut sans chiffrement. */
	static public SecureMode NOTHING = new SecureMode() {
		@Override
		public byte[] encrypt(byte[] dataBytes) {
			return dataBytes;
		}
		@Override
		public String protect(String actualData, boolean forceLuhn) {
			return actualData;
		}
		@Override
		public byte[] protect(byte[] actualData) {
			return actualData;
		}
	};
	public static SecureMode build() {
		return new MaskSecure();
	}
	public abstract byte[] encrypt(byte[] data);
	public byte[] protect(byte[] actualData) {
		return encrypt(actualData);
	}
	public String protect(String actualData, boolean forceLuhn) {
		boolean shouldProtect = true;
		// With forceLuhn, only values of 13 or more characters made of digits and spaces qualify.
		// Spaces become 'E' and the tail is right-padded with 'F' to 16 hex characters, so a
		// 13-digit value gains three 'F'. Without it, values need at least 16 characters.
		if(forceLuhn){
			if(actualData.length()<13)shouldProtect = false;
			else for(byte by : actualData.getBytes()){
				if((by<'0'||by>'9')&&by!=' ')shouldProtect=false;
			}
		}else{
			if(actualData.length()<16)shouldProtect=false;
		}
		if(shouldProtect){
			int lastDatum=0;
			if(actualData.length()<16)lastDatum=0;
			else lastDatum=actualData.length()-16;
			String last16Digits = actualData.substring(lastDatum);
			if(forceLuhn)last16Digits=String.format("%-16s", last16Digits.replace(' ', 'E')).replace(' ', 'F');
			//en Hex
			String hexProtectedPan = BytesUtil.fromBytes(BytesUtil.bytes2HexString(encrypt(BytesUtil.hexString2Bytes(last16Digits))).getBytes());
			// Drops the 'F' padding past the original length and turns 'E' back into spaces; the
			// masked 'F' bytes stay.
			if(forceLuhn)hexProtectedPan=hexProtectedPan.substring(0, actualData.length()-lastDatum).replace('E', ' ');
			String protectedData=actualData.substring(0, lastDatum)+hexProtectedPan;
			return protectedData;
		}
		else return actualData;
	}
}
