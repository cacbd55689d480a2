// Stand-in for br.com.alvonia.gedi.impl.MsrService, the GEDI library's magnetic stripe reader (the
// library's implementation classes are not in this project). There is no reader here: no card is
// ever swiped, so a read gives no track and the last error says no data.
package br.com.alvonia.gedi.impl;

import br.com.alvonia.gedi.GEDI;

class MsrService implements GEDI.MSR {

    MsrService(DeviceConnection platform) {
    }

    @Override
    public int LastErrorGet(int[] status, int[] TrackId, int[] ErrorCode) {
        status[0] = STATUS_NO_DATA;
        TrackId[0] = 0;
        ErrorCode[0] = 0;
        return GEDI.RET.OK;
    }

    @Override
    public int Read(byte[] Trk1Buf, int[] Trk1Len, byte[] Trk2Buf, int[] Trk2Len, byte[] Trk3Buf, int[] Trk3Len) {
        Trk1Len[0] = 0;
        Trk2Len[0] = 0;
        Trk3Len[0] = 0;
        return GEDI.RET.MSR_NO_SWIPE;
    }
}
