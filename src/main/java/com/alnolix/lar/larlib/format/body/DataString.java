/*
 * Text content stored as bytes: the one-string constructor sizes the buffer to the string length,
 * and getString decodes the written prefix through returnBytes.
 */
package com.alnolix.lar.larlib.format.body;

import com.alnolix.lar.larlib.BytesUtil;

public class DataString extends BodyData {
	public DataString(String defaultValue) {
		this(defaultValue.length());
		putString(defaultValue);
	}
	public DataString(int capacity,String defaultValue) {
		this(capacity);
		putString(defaultValue);
	}
	public DataString(int capacity) {
		super(capacity);
	}
	public String getString() {
		return BytesUtil.fromBytes(returnBytes());
	}
	public DataString putString(String value) {
		putBytes(BytesUtil.toBytes(value));
		return this;
	}
}
