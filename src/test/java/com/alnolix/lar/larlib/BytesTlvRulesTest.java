package com.alnolix.lar.larlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The byte and TLV rules the terminal's EMV code builds its kernel data with. */
public class BytesTlvRulesTest {

    @Test
    public void bytes() {
        assertArrayEquals(new byte[] {0x00, 0x00, 0x00, 0x00, 0x12, 0x34}, BytesUtil.bcd("000000001234"));
        assertArrayEquals(new byte[] {0x01, 0x23}, BytesUtil.bcd("123"));
        // 0xC350 = 50000, as 12 BCD digits
        assertArrayEquals(new byte[] {0x00, 0x00, 0x00, 0x05, 0x00, 0x00}, BytesUtil.hexToBcd("0000C350", 12));
        assertEquals("0A1BFF", BytesUtil.bytes2HexString(BytesUtil.hex2bytes("0a1bff")));
        assertEquals("JOSE", BytesUtil.hex2ascii("4A4F5345"));
        assertTrue(BytesUtil.isSet((byte) 0x80, 8));
        assertTrue(BytesUtil.isSet((byte) 0x01, 1));
        assertFalse(BytesUtil.isSet((byte) 0x7F, 8));
        assertArrayEquals(new byte[] {0x6F, 0x10, (byte) 0x90, 0x00},
                BytesUtil.merge(new byte[] {0x6F, 0x10}, new byte[] {(byte) 0x90, 0x00}));
    }

    @Test
    public void tlv() {
        assertEquals("9F0206000000001234", TLVData.fromData("9F02", BytesUtil.bcd("000000001234")).toString());
        assertEquals("9C0100", TLVData.fromData("9C", (byte) 0).toString());
        assertEquals("9F6D01C8", TLVData.fromData("9F6D", 0xC8).toString());
        // a byte widened by arithmetic stays one byte
        assertEquals("DF91820501E0", TLVData.fromData("DF918205", (byte) 0xE8 & ~0x08).toString());
        assertEquals("8A023030", TLVData.fromData("8A", "00").toString());
        assertEquals(0, TLVData.fromData("95", new byte[0]).getLength());
        byte[] big = new byte[200];
        assertEquals("DF918B81C8", TLVData.fromData("DF918B", big).toString().substring(0, 10));

        TLVDataList list = new TLVDataList();
        list.addTLV(TLVData.fromData("9A", BytesUtil.bcd("240131")));
        list.addTLV(TLVData.fromData("5F2A", BytesUtil.bcd("0986")));
        assertEquals(2, list.size());
        assertEquals("9A032401315F2A020986", list.toString());
        assertEquals(Arrays.asList("9F02", "9A", "5F2A", "DF918104"), TLVDataList.tagList(BytesUtil.hex2bytes("9F029A5F2ADF918104")));
    }
}
