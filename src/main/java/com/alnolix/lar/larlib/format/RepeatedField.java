/*
 * Reads a count-prefixed repetition: on unpack the header number is read, the first inner field
 * (kept as the model across calls) is cloned that many times to become the inner fields, and the
 * parent then parses the header and the copies. Packing just runs the parent over the current
 * fields.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class RepeatedField extends ComposedField {
	private FormatField modelField;
	public RepeatedField(DataNumber headerData, FormatField... inside) {
		super(headerData, inside);
	}
	@Override
	public int exec(ByteBuffer bb, FormatDirection direction) {
		if(direction == FormatDirection.FORMAT_UNPACK){
			List<FormatField> copies = new LinkedList<FormatField>();
			FormatField headerField = getHeaderField();
			headerField.clear();
			if(modelField==null)modelField = formatFields[0];
			FormatField model = modelField;
			int n=headerField.exec(bb, direction);
			int howMuch = getHeaderData().getInt();
			if(howMuch>bb.remaining())throw new BufferUnderflowException();
			for(int i=0;i<howMuch;++i)copies.add(model.clone());
			formatFields=new FormatField[copies.size()];
			copies.toArray(formatFields);
			// Rewinds over the header bytes so the parent reads them again.
			bb.position(bb.position()-n);
			headerField.clear();
		}
		return super.exec(bb, direction);
	}
	@Override
	public Integer size() {
		return formatFields.length;
	}
	@Override
	public RepeatedField clone() {
		return (RepeatedField) super.clone();
	}
}
