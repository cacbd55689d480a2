package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.format.body.DataString;

public class DataNumber extends DataString {
	/**Retourne un BodyN valable. Entier positif obligatoire pour la capacité du BodyN.*/
	public static DataNumber N(int length) {
		if(length<0)throw new IllegalArgumentException();
		return new DataNumber(length);
	}
	private DataNumber(Integer integer) {
		super(integer);
	}
	public Integer getInt() {
		// Integer.valueOf throws NumberFormatException on an empty or non-digit body.
		return Integer.valueOf(getString());
	}
	public DataNumber putInt(Integer value) {
		putString(value.toString());
		return this;
	}
}
