// Stand-in for br.com.alvonia.gedi.impl.SmartService, the GEDI library's contact chip readers (the
// library's implementation classes are not in this project). There is no reader here: every slot
// reports no card, and reset and APDU calls answer that the card is absent.
package br.com.alvonia.gedi.impl;

import br.com.alvonia.gedi.GEDI;

class SmartService implements GEDI.SMART {

    SmartService(DeviceConnection platform) {
    }

    @Override
    public int Status(int SmartId, int[] pwStatus) {
        pwStatus[0] = STATUS_ABSENT;
        return GEDI.RET.OK;
    }

    @Override
    public int PowerOff(int SmartId) {
        return GEDI.RET.OK;
    }

    @Override
    public int ResetEMV(int SmartId, int ProtocolMap, byte[] AtrBuf, int[] AtrLen, int[] pwStatus) {
        AtrLen[0] = 0;
        pwStatus[0] = STATUS_ABSENT;
        return GEDI.RET.SMART_ABSENT;
    }

    @Override
    public int WarmResetEMV(int SmartId, int ProtocolMap, byte[] AtrBuf, int[] AtrLen, int[] pwStatus) {
        return ResetEMV(SmartId, ProtocolMap, AtrBuf, AtrLen, pwStatus);
    }

    @Override
    public int SendAPDU(int SmartId, byte[] InBuf, int InLen, byte[] OutBuf, int[] OutLen) {
        OutLen[0] = 0;
        return GEDI.RET.SMART_ABSENT;
    }
}
