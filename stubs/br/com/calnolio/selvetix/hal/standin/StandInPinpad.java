// Stand-in: replaces the payment terminal's pinpad (card reader and PIN entry). Without a terminal
// there is no card reader: every command answers with the pinpad's communication port error.
package br.com.calnolio.selvetix.hal.standin;

import java.util.Map;

import br.com.calnolio.selvetix.hal.api.bc.Pinpad;
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks;
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult;
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback;
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode;

public class StandInPinpad extends Pinpad {

    private static final int NO_READER = ResultCode.PP_PORTERR;

    public StandInPinpad(Map<String, ?> properties, Map<String, Object> runtimeProperties, PinpadCallbacks callbacks) {
        super((Map<String, Object>) properties, runtimeProperties, callbacks);
    }

    @Override public void abort() { }
    @Override public int changeParameter(String lpParameter) { return NO_READER; }
    @Override public int checkEvent(String lpszInput, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int chipDirect(String lpszInput, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int close() { return NO_READER; }
    @Override public int close(String lpszInput) { return NO_READER; }
    @Override public PinpadResult defineWKPAN(String lpszInput) { return new PinpadResult(PinpadResult.DWK, NO_READER); }
    @Override public int display(String lpString) { return NO_READER; }
    @Override public int displayEx(String lpszInput) { return NO_READER; }
    @Override public PinpadResult encryptBuffer(String lpszString) { return new PinpadResult(PinpadResult.ENB, NO_READER); }
    @Override public PinpadResult finishChip(String lpszInput) { return new PinpadResult(PinpadResult.FNC, NO_READER); }
    @Override public PinpadResult finishChip(String lpszInput, String lpszTags) { return new PinpadResult(PinpadResult.FNC, NO_READER); }
    @Override public int genericCmd(String lpszInput, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int getCard(String lpszInput, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public PinpadResult getDUKPT(String lpszInput) { return new PinpadResult(PinpadResult.GDU, NO_READER); }
    @Override public PinpadResult getInfo(String lpszInput) { return new PinpadResult(PinpadResult.GIN, NO_READER); }
    @Override public int getKey(PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int getPIN(String lpszInput, PinpadResultCallback callback) { return NO_READER; }
    @Override public PinpadResult getTimeStamp(String lpszDateTime) { return new PinpadResult(PinpadResult.GTS, NO_READER); }
    @Override public int goOnChip(String lpszInput, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int goOnChip(String lpszDateTime, String lpszApplDep, String lpszTags, PinpadResultCallback lpszOutput) { return NO_READER; }
    @Override public int open() { return NO_READER; }
    @Override public int open(String lpszInput) { return NO_READER; }
    @Override public int removeCard(String lpszInput, PinpadResultCallback callback) { return NO_READER; }
    @Override public int resumeGetCard() { return NO_READER; }
    @Override public int tableLoadEnd() { return NO_READER; }
    @Override public int tableLoadInit(String lpszCommand) { return NO_READER; }
    @Override public int tableLoadRec(String lpszString) { return NO_READER; }
}
