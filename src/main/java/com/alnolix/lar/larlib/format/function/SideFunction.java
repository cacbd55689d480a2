package com.alnolix.lar.larlib.format.function;

/** Positionnement d'une fonctionnalité. */
public enum SideFunction {
	/** Position les codes de tampon en début d'un champ, tant que le corps modifie le tampon.<br>
	 * Ex : FunctionPad.pad('x').side(SideFunction.PREFIX) <p>ajoute des 'x' en entête du champ.*/
	PREFIX,
	/** Position la fonction pendant le remplissage du corps. */
	BODY,
	/** Position les codes de tampon en fin d'un champ, aussitôt la fonction indiquée.
	 * <p>Ex : FunctionPad.pad('x').side(SideFunction.SUFFIX) <br>ajoute des 'x' en fin de champ.*/
	SUFFIX
}
