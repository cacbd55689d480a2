/*
 * Wraps one inner field whose length comes from a numeric header. The parent exec handles the
 * header and the body. The inner data's position is then set to the header value times the factor,
 * so size() reports that length. The factor is 2 when the data is hex (two characters per byte)
 * and 1 otherwise. Data, size and id all come from the single inner field.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.function.FunctionPad;

import java.nio.ByteBuffer;

/** Permet d'utiliser un sous-champ dont la taille est précisée dans son en-tête. */
public class SizedField extends ComposedField {
	/**
	 * The factory methods differ only in optional left or right padding and an optional id given
	 * to the inner field.
	 */
	static public <D extends BodyData> SizedField fieldWithSize(D data) {
		return new SizedField(new FixedField(null,Format.BODY_COPY,null,data),data instanceof DataHex? 2:1);
	}
	static public <D extends BodyData> SizedField fieldWithSize(char left,D data) {
		return new SizedField(new FixedField(FunctionPad.pad(left),Format.BODY_COPY,null,data),data instanceof DataHex? 2:1);
	}
	static public <D extends BodyData> SizedField fieldWithSize(D data,char right) {
		return new SizedField(new FixedField(null,Format.BODY_COPY,FunctionPad.pad(right),data),data instanceof DataHex? 2:1);
	}
	static public <D extends BodyData> SizedField fieldWithSize(D data,String id) {
		return new SizedField(new FixedField(id,null,Format.BODY_COPY,null,data),data instanceof DataHex? 2:1);
	}
	static public <D extends BodyData> SizedField fieldWithSize(char left,D data,String id) {
		return new SizedField(new FixedField(id,FunctionPad.pad(left),Format.BODY_COPY,null,data),data instanceof DataHex? 2:1);
	}
	static public <D extends BodyData> SizedField fieldWithSize(D data,char right,String id) {
		return new SizedField(new FixedField(id,null,Format.BODY_COPY,FunctionPad.pad(right),data),data instanceof DataHex? 2:1);
	}
	/**
	 * Works like the other builders but passes sureSize as true, with the factor fixed at 2.
	 */
	static public <D extends BodyData> SizedField fieldHexDynamic(D data) {		
		return new SizedField(new FixedField(null,Format.BODY_COPY,null,data),true,2);
	}
	public SizedField(FormatField ff) {
		super(ff);
	}
	public SizedField(FormatField ff,int factor) {
		super(null,false,false,factor,ff);
	}
	public SizedField(FormatField ff,boolean sureSize,int factor) {
		super(null,false,sureSize,factor,ff);
	}
	@Override
	public int exec(ByteBuffer bb, FormatDirection direction) {
		int basePos = super.exec(bb, direction);
		// For example, a header of 5 with hex data (factor 2) sets the position to 10, marking 10
		// characters as the field's content.
		formatFields[0].getData().position(getHeaderData().getInt()*getFactor());
		return basePos;
	}
	@Override
	public BodyData getData() {
		return formatFields[0].getData();
	}
	@Override
	public Integer size() {
		return formatFields[0].getData().position();
	}
	@Override
	public String id() {
		return formatFields[0].id();
	}
}
