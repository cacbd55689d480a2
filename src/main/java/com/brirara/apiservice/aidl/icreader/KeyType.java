/*
 * Three int constants with the distinct values 0x00, 0x03 and 0x05.
 */
package com.brirara.apiservice.aidl.icreader;

public interface KeyType {

    int SC = 0x00;
    int EZ2 = 0x05;
    int EZ1 = 0x03;
}
