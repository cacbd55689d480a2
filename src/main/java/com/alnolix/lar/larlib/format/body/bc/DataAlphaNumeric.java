/*
 * Alphanumeric text field built only through A, which rejects a negative length; putString returns
 * the subtype so calls can be chained.
 */
package com.alnolix.lar.larlib.format.body.bc;

import com.alnolix.lar.larlib.format.body.DataString;

public class DataAlphaNumeric extends DataString {
	/** Retourne un AlphaNumeric valable. Entier positif obligatoire pour la taille.*/
	static public DataAlphaNumeric A(int length) {
		if(length<0)throw new IllegalArgumentException();
		return new DataAlphaNumeric(length);
	}
	private DataAlphaNumeric(int capacity) {
		super(capacity);
	}
	@Override
	public DataAlphaNumeric putString(String numeros) {
		super.putString(numeros);
		return this;
	}
}
