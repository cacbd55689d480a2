// Stand-in for br.com.alvonia.gedi.impl.ClockService, the GEDI library's real-time clocks (the
// library's implementation classes are not in this project). Both clocks (RTC and RTCF) run on the
// system clock; setting one keeps its offset from it.
package br.com.alvonia.gedi.impl;

import android.content.Context;

import br.com.alvonia.gedi.GEDI;

import java.util.Calendar;

class ClockService implements GEDI.CLOCK {
    private long offset, offsetF;

    ClockService(DeviceConnection platform, Context context) {
    }

    private static St_RTC at(long offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + offset);
        St_RTC r = new St_RTC();
        r.bYear = (byte) (c.get(Calendar.YEAR) % 100);
        r.bMonth = (byte) (c.get(Calendar.MONTH) + 1);
        r.bDay = (byte) c.get(Calendar.DAY_OF_MONTH);
        r.bHour = (byte) c.get(Calendar.HOUR_OF_DAY);
        r.bMinute = (byte) c.get(Calendar.MINUTE);
        r.bSecond = (byte) c.get(Calendar.SECOND);
        r.bDoW = (byte) c.get(Calendar.DAY_OF_WEEK);
        return r;
    }

    /** Offset from the system clock to the given time (year within the 2000s). */
    private static long offsetTo(byte year, byte month, byte day, byte hour, byte minute, byte second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis() - System.currentTimeMillis();
    }

    private static int out(St_RTC r, byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow) {
        year[0] = r.bYear;
        month[0] = r.bMonth;
        day[0] = r.bDay;
        hour[0] = r.bHour;
        minute[0] = r.bMinute;
        second[0] = r.bSecond;
        dow[0] = r.bDoW;
        return GEDI.RET.OK;
    }

    @Override
    public St_RTC RTCGet() {
        return at(offset);
    }

    @Override
    public St_RTC RTCFGet() {
        return at(offsetF);
    }

    @Override
    public int RTCSet(St_RTC p) {
        return RTCSet(p.bYear, p.bMonth, p.bDay, p.bHour, p.bMinute, p.bSecond, p.bDoW);
    }

    @Override
    public int RTCSet(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow) {
        offset = offsetTo(year, month, day, hour, minute, second);
        return GEDI.RET.OK;
    }

    @Override
    public int RTCFSet(St_RTC p) {
        return RTCFSet(p.bYear, p.bMonth, p.bDay, p.bHour, p.bMinute, p.bSecond, p.bDoW);
    }

    @Override
    public int RTCFSet(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow) {
        offsetF = offsetTo(year, month, day, hour, minute, second);
        return GEDI.RET.OK;
    }

    @Override
    public int RTCGet(byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow) {
        return out(RTCGet(), year, month, day, hour, minute, second, dow);
    }

    @Override
    public int RTCFGet(byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow) {
        return out(RTCFGet(), year, month, day, hour, minute, second, dow);
    }
}
