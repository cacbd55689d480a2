/*
 * Int command codes; the five SETATRDATA values follow the pattern 0x1N01, with N running from 1
 * to 5.
 */
package com.brirara.apiservice.aidl.icreader;

public interface IoCtrlCmd {

    int ICCARD_WAKEUP = 1;
    int SYNC_4428ATR_DISABLE = 0X1102;
    int SYNC_4428ATR_DEFAULT = 0X1103;
    int SYNC_4428SETATRDATA = 0X1101;
    int SYNC_4442SETATRDATA = 0X1201;
    int SYNC_1604SETATRDATA = 0X1301;
    int SYNC_1608SETATRDATA = 0X1401;
    int SYNC_24CXXSETATRDATA = 0X1501;
}
