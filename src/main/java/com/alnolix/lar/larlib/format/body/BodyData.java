/*
 * Holds a field's content in a fixed-capacity byte buffer whose position marks how much has been
 * written. Subclasses write and read through it, and returnBytes flips the buffer to pull out the
 * written prefix.
 */
package com.alnolix.lar.larlib.format.body;

import com.alnolix.lar.larlib.BytesUtil;

import java.nio.ByteBuffer;

public class BodyData implements Cloneable {
	private ByteBuffer data;
	public BodyData(int capacity) {
		data = ByteBuffer.allocate(capacity);
	}
	public BodyData() {
		this(0);
	}
	public void getBytes(byte[] bytes) {
		data.get(bytes);
	}
	public void putBytes(byte[] bytes) {
		data.put(bytes);
	}
	public void overrideBytes(byte[] bytes) {
		data.position(0);
		data.limit(data.capacity());
		data.put(bytes);
	}
	/** Extrait le contenu écrit du BB interne mis dans un tableau. */
	public byte[] returnBytes() {
		// Flip sets the limit to the written length and the position to 0, so afterwards the
		// buffer reads from the start and later puts are bounded by that limit.
		data.flip();
		byte[] bytes = new byte[data.limit()];
		getBytes(bytes);
		return bytes;
	}
	/** évaluations usuelles */
	public int remaining() {
		return data.capacity()-data.position();
	}
	public int capacity() {
		return data.capacity();
	}
	public int output() {
		return data.capacity();
	}
	public int position() {
		return data.position();
	}
	public void position(int newPosition) {
		data.position(newPosition);
	}
	@Override
	public String toString() {
		return BytesUtil.fromBytes(data.array());
	}

	@Override
	public BodyData clone() {
		BodyData copy = null;
		try {
			copy = (BodyData) super.clone();
			// The copy gets its own buffer, so writes to it leave the original untouched.
			copy.data = ByteBuffer.allocate(data.capacity());
			copy.data.put(data.array());
			copy.data.position(data.position());
			copy.data.limit(data.limit());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}
}
