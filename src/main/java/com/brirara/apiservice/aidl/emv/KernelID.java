package com.brirara.apiservice.aidl.emv;

/**
 * These values exceed a signed byte from 0x80 upward. Stored as a byte, DEFINE reads back as -34
 * and NSICC as -38.
 */
public interface KernelID {

    int EMV = 0x00;// EMV接触
    int EMVCTLess = 0x01;// EMV非接
    int MASTER = 0x02;// Master
    int VISA = 0x03;// VISA

    int AMEX = 0x04;// AMEX
    int JCB = 0x05;// JCB
    int DISCOVER = 0x06;// DISCOVER
    int PBOC = 0x07;// 银联

    int PURE = 0x0B;// PURE
    int MIR = 0x0C;// MIR
    int PAGO =0x0E ;// PAGO
    int RUPAY = 0x0D;// RUPAY

    int DEFINE = 0xDE;// 用户自定义
    int NSICC = 0xDA;// NSICC
}
