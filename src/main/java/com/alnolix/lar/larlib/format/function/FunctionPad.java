package com.alnolix.lar.larlib.format.function;

import com.alnolix.lar.larlib.format.FormatDirection;
import com.alnolix.lar.larlib.format.FormatFunction;
import com.alnolix.lar.larlib.format.body.BodyData;

import java.nio.ByteBuffer;

/** Remplace les octets restant par le char donné. */
public class FunctionPad implements FormatFunction {
	private char pad = Character.MIN_VALUE;
	private SideFunction side = SideFunction.PREFIX;
	public int exec(BodyData body) {
		// Counts from the position to the capacity, so a body already full gets no padding and 0
		// is returned.
		int rest = body.remaining();
		byte[] bytes = new byte[rest];
		for(int i=0;i<rest;++i)bytes[i] = (byte) pad;
		// SUFFIX appends the padding after the current content.
		if(side==SideFunction.SUFFIX)body.putBytes(bytes);
		else{
			// For PREFIX the padding goes first and the written body after it, then the result
			// replaces the whole body: "12" in capacity 5 with pad '0' becomes "00012".
			ByteBuffer newBuffer = ByteBuffer.allocate(body.capacity());
			newBuffer.put(bytes);
			newBuffer.put(body.returnBytes());
			body.overrideBytes(newBuffer.array());
		}
		return rest;
	}
	@Override
	public int exec(ByteBuffer stream, FormatDirection direction, BodyData body) {
		return exec(body);
	}
	@Override
	public FormatFunction side(SideFunction side) {
		this.side = side;
		return this;
	}
	@Override
	public FormatFunction clone() {
		try {
			return (FormatFunction) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	public FunctionPad with(char pad) {
		this.pad=pad;
		return this;
	}
	/**<p>Démarre un tampon droit, remplacé par un caractère dans le cas où quelques octets manquent dans le corps.
	 * <p>Dans le cas inverse, le tampon n'est pas complété.*/
	static public FunctionPad pad(char pad) {
		return new FunctionPad().with(pad);
	}
	/**
	 * Lets a byte value be given as an int; it is cast to char.
	 */
	static public FunctionPad pad(int pad) {
		return new FunctionPad().with((char)pad);
	}
}
