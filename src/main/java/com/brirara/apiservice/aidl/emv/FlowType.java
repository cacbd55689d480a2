/*
 * Names flow-type codes as int constants. No two constants share a value, and they are not listed
 * in numeric order, so code should compare against the names.
 */
package com.brirara.apiservice.aidl.emv;

public interface FlowType {

    int EMV_FLOWTYPE_EMV = 0x01;         ///< 银行IC
    int EMV_FLOWTYPE_QPBOC = 0x11;
    int EMV_FLOWTYPE_ECASH = 0x03;       ///< 电子现金
    /**
     * Going by the comments, codes for one scheme sit in one hex range: 0x31–0x32 Master,
     * 0x33–0x35 JCB, 0x41–0x44 AMEX and 0x51–0x53 DISCOVER.
     */
    int EMV_FLOWTYPE_M_STRIPE = 0x32;    ///< Master
    int EMV_FLOWTYPE_J_EMV = 0x33;       ///< JCB
    int EMV_FLOWTYPE_QVSDC = 0x21;
    int EMV_FLOWTYPE_J_MAG = 0x34;       ///< JCB
    int EMV_FLOWTYPE_WAVE2 = 0x22;
    int EMV_FLOWTYPE_M_CHIP = 0x31;      ///< Master
    int EMV_FLOWTYPE_PBOC_CTLESS = 0x12;
    int EMV_FLOWTYPE_MSD = 0x13;         ///< 非接双界面磁条
    int EMV_FLOWTYPE_MSD_LEGACY = 0x14;  ///< 非接单界面磁条
    int EMV_FLOWTYPE_A_XP2_EMV = 0x42;    ///< AMEX
    int EMV_FLOWTYPE_A_XP2_MS = 0x41;    ///< AMEX
    int EMV_FLOWTYPE_A_XPM_EMV = 0x44;    ///< AMEX
    int EMV_FLOWTYPE_A_XPM_MS = 0x43;    ///< AMEX
    int EMV_FLOWTYPE_J_LEGACY = 0x35;    ///< JCB
    int EMV_FLOWTYPE_D_DPAS_EMV = 0x52;   ///< DISCOVER
    int EMV_FLOWTYPE_D_DPAS_MS = 0x51;   ///< DISCOVER
    int EMV_FLOWTYPE_D_ZIP = 0x53;       ///< DISCOVER
    int EMV_FLOWTYPE_R_LEGACY = 0x61;
    int EMV_FLOWTYPE_R_NONLEGACY =0x62   ;
}
