package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

/** <p>Permet d'inclure des données au sein d'autres données
 * dont le nombre dépend d'un entier précisé au sein d'un en-tête. */
public class RepeatedFormat extends RepeatedField {
	/**
	 * Same behaviour as RepeatedField; the count read from the header decides how many inside
	 * fields are unpacked.
	 */
	public RepeatedFormat(DataNumber headerData, FormatField... inside) {
		super(headerData, inside);
	}
}
