/*
 * Int constants 0x01 to 0x07, one distinct value for each name.
 */
package com.brirara.apiservice.aidl.icreader;

public interface DriverID {

    int SIM4442 = 0x07;
    int SIM4428 = 0x06;
    int AT1608 = 0x02;
    int AT1604 = 0x01;
    int AT24CXX = 0x03;
    int PSAMCARD = 0x05;
    int ICCPU = 0x04;
}
