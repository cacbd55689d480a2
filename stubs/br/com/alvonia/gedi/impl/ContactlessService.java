// Stand-in for br.com.alvonia.gedi.impl.ContactlessService, the GEDI library's contactless reader
// (the library's implementation classes are not in this project). There is no reader here: polling
// finds no card and no card answers.
package br.com.alvonia.gedi.impl;

import br.com.alvonia.gedi.GEDI;

class ContactlessService implements GEDI.CL {

    ContactlessService(DeviceConnection platform) {
    }

    @Override
    public int ISOPolling(int Mode) {
        return GEDI.RET.CL_NO_RESPONSE;
    }

    @Override
    public int ResetEMV(byte[] Atr, int[] Atrlen) {
        Atrlen[0] = 0;
        return GEDI.RET.CL_NO_RESPONSE;
    }

    @Override
    public int SendAPDU(byte[] Cmd, int CmdLen, byte[] Rsp, int[] RspLen) {
        RspLen[0] = 0;
        return GEDI.RET.CL_NO_RESPONSE;
    }
}
