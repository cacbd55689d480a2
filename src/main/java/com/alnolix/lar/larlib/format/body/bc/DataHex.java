package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.body.DataString;

public final class DataHex extends DataString {
	/** Retourne un hexa valable. Entier positif obligatoire pour le nombre d'octet. */
	static public DataHex B(int length) {
		if(length<0)throw new IllegalArgumentException();
		// Capacity is counted in hex characters, two per byte: B(3) holds 6 characters.
		return new DataHex(length*2);
	}
	/** Retourne un hexa valable. Entier pair et positif obligatoire pour le nombre de caractère hexa. */
	static public DataHex H(int length) {
		// An odd count could not hold whole bytes.
		if(length%2!=0 || length<0)throw new IllegalArgumentException();
		return new DataHex(length);
	}
	private DataHex(Integer integer) {
		super(integer);
	}
	public byte[] getHex() {
		return BytesUtil.hexString2Bytes(super.getString());
	}
	public DataHex putHex(byte[] hexa) {
		putString(BytesUtil.bytes2HexString(hexa));
		return this;
	}
}
