/*
 * Masks the middle of a byte array in a copy, setting every byte after the first 3 and before the
 * last 2 to 0xFF; arrays of 5 bytes or fewer come back unchanged.
 */
package com.alnolix.lar.larlib.secure;

import java.util.Arrays;

class MaskSecure extends SecureMode {
	private static final byte MASK_BYTE = (byte) 0xFF;
	private static final int BIN_LENGTH_BYTES = 3;
	private static final int PAN_LAST_DIGITS_BYTES = 2;

	/**
	 * @param dataBytes data field.(byte format)
	 * @return data field after operations.
	 * */
	@Override
	public byte[] encrypt(byte[] dataBytes) {
		byte[] copy = Arrays.copyOf(dataBytes, dataBytes.length);
		for(int i=BIN_LENGTH_BYTES;i<dataBytes.length-PAN_LAST_DIGITS_BYTES;i++){
			copy[i] = MASK_BYTE;
		}
		return copy;
	}
}
