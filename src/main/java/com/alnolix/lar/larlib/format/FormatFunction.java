package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.function.SideFunction;

import java.nio.ByteBuffer;

/**
 * Permet d'executer une function sur un champ {@link BodyData} à partir d'un
 * {@link ByteBuffer} selon une direction {@link FormatDirection} précise.
 *
 */
public interface FormatFunction extends Cloneable{

	/**
	 *  Permet d'insérer le contenu d'un champ {@link BodyData} de manière réciproque.
	 *  L'opération réalisé est définie par le paramètre <i>direction</i>
	 *
	 *  @param 	buff      	Buffer to proccess
	 *  @param 	direction  	Format evaluation direction
	 *  @param data BodyData
	 *  @return              Total BodyData proccessed
	 */
	public int exec(ByteBuffer buff, FormatDirection direction, BodyData data);
	/**
	 * Clone and side let a FixedField copy and bind its own function; stateless functions may
	 * return themselves.
	 */
	public FormatFunction clone();
	/**
	 * Tells the function whether it runs as prefix, body or suffix.
	 */
	public FormatFunction side(SideFunction side);
}
