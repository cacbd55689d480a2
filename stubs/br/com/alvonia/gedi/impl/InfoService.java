// Stand-in for br.com.alvonia.gedi.impl.InfoService, the GEDI library's terminal information (the
// library's implementation classes are not in this project). Control numbers are kept in memory
// as they are set; the firmware version is the Android build's.
package br.com.alvonia.gedi.impl;

import android.content.Context;
import android.os.Build;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.INFO;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

class InfoService extends INFO {
    private final Map<CONTROL_NUMBER, byte[]> numbers = new EnumMap<>(CONTROL_NUMBER.class);

    InfoService(DeviceConnection platform, Context context) {
    }

    @Override
    public synchronized int ControlNumberGet(CONTROL_NUMBER CtrlNum, byte[] pbValue) {
        byte[] value = CtrlNum == null ? null : numbers.get(CtrlNum);
        if (value == null) {
            return GEDI.RET.INFO_ERROR;
        }
        if (value.length > pbValue.length) {
            return GEDI.RET.BUFFER_NOT_ENOUGH;
        }
        System.arraycopy(value, 0, pbValue, 0, value.length);
        return GEDI.RET.OK;
    }

    @Override
    public synchronized int ControlNumberSet(CONTROL_NUMBER CtrlNum, byte[] pbValue) {
        if (CtrlNum == null || pbValue == null) {
            return GEDI.RET.INVALID_PARAMETER;
        }
        numbers.put(CtrlNum, pbValue.clone());
        return GEDI.RET.OK;
    }

    @Override
    public String FirmwareVersionGet() {
        return Build.DISPLAY;
    }

    @Override
    public int FirmwareVersionGet(byte[] pbVersion) {
        byte[] version = FirmwareVersionGet().getBytes(StandardCharsets.US_ASCII);
        if (version.length > pbVersion.length) {
            return GEDI.RET.BUFFER_NOT_ENOUGH;
        }
        System.arraycopy(version, 0, pbVersion, 0, version.length);
        return GEDI.RET.OK;
    }
}
