/*
 * Wraps one pinpad connection. The constructor builds a writer, a reader and a connection
 * controller from the same PinpadObject, and every typed send method builds its request, passes it
 * through sendCommand and casts the answer to the matching response type. sendCommand hands the
 * whole exchange to BluetoothConnectionController together with this controller, so the timeouts
 * set here and abortReader act on the reader and writer that the exchange uses. Only the GOC and
 * GPN sends pass a password listener; all others pass null.
 */
package stone.controllers;

import java.io.IOException;
import java.util.List;

import stone.connections.bluetooth.BluetoothConnectionController;
import stone.exception.CardReadTimeoutException;
import stone.exception.DeviceConnectionAbortedException;
import stone.providers.commands.CommandReader;
import stone.providers.commands.CommandRequestAbstract;
import stone.providers.commands.CommandResponseAbstract;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.PasswordListenerInterface;
import stone.providers.commands.cke.CkeRequestCommand;
import stone.providers.commands.cke.CkeResponseCommand;
import stone.providers.commands.clo.CloRequestCommand;
import stone.providers.commands.clo.CloResponseCommand;
import stone.providers.commands.dsp.DspRequestCommand;
import stone.providers.commands.dsp.DspResponseCommand;
import stone.providers.commands.fnc.FncRequestCommand;
import stone.providers.commands.fnc.FncResponseCommand;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.providers.commands.gcr.GcrResponseCommand;
import stone.providers.commands.gdu.GduRequestCommand;
import stone.providers.commands.gdu.GduResponseCommand;
import stone.providers.commands.gen.GenRequestCommand;
import stone.providers.commands.gen.GenResponseCommand;
import stone.providers.commands.gin.GinRequestCommand;
import stone.providers.commands.gin.GinResponseCommand;
import stone.providers.commands.goc.GocRequestCommand;
import stone.providers.commands.goc.GocResponseCommand;
import stone.providers.commands.gpn.GpnEntry;
import stone.providers.commands.gpn.GpnRequestCommand;
import stone.providers.commands.gpn.GpnResponseCommand;
import stone.providers.commands.opn.OpnRequestCommand;
import stone.providers.commands.opn.OpnResponseCommand;
import stone.providers.commands.rmc.RmcRequestCommand;
import stone.providers.commands.rmc.RmcResponseCommand;
import stone.providers.commands.tle.TleRequestCommand;
import stone.providers.commands.tle.TleResponseCommand;
import stone.providers.commands.tli.TliRequestCommand;
import stone.providers.commands.tli.TliResponseCommand;
import stone.providers.commands.tlr.TlrRequestCommand;
import stone.providers.commands.tlr.TlrResponseCommand;
import stone.tables.AidTableToUpload;
import stone.tables.CapkTableToUpload;
import stone.utils.PinpadObject;

/**
 * Sends pinpad commands over the pinpad's Bluetooth streams and returns the typed responses. Each
 * send goes through BluetoothConnectionController, which reconnects once on a broken pipe; a
 * response is null when the link failed in another way.
 */
public class CommandController {

    private final CommandWriter commandWriter;
    private final CommandReader commandReader;
    private final BluetoothConnectionController bluetoothConnectionController;

    public CommandController(PinpadObject pinpadObject) {
        // The writer and the reader each get both the input and the output stream of the same
        // pinpad.
        this.commandWriter = new CommandWriter(pinpadObject.getInputStream(), pinpadObject.getOutPutStream());
        this.commandReader = new CommandReader(pinpadObject.getInputStream(), pinpadObject.getOutPutStream());
        this.bluetoothConnectionController = new BluetoothConnectionController(pinpadObject);
    }

    /**
     * This method is public so a caller can send any request type; the typed methods below are
     * shortcuts that pick the request and cast the answer.
     */
    public CommandResponseAbstract sendCommand(CommandRequestAbstract request,
                                               PasswordListenerInterface passwordListener)
            throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // Passes this controller in together with the writer and reader; exceptions thrown by the
        // exchange reach the caller unchanged.
        return bluetoothConnectionController.bluetoothConnection(
                this, commandWriter, commandReader, request, passwordListener);
    }

    /**
     * Forwards the value to the shared reader, which every later send of this controller uses.
     */
    public void setCommandReaderTimeout(int timeoutInMilliseconds) {
        commandReader.setTimeOut(timeoutInMilliseconds);
    }

    public void setCommandWriterTimeout(int timeoutInMilliseconds) {
        commandWriter.setTimeOut(timeoutInMilliseconds);
    }

    /**
     * Cancels the read in progress on the pinpad, so a pending command returns.
     */
    public void abortReader() {
        // An IOException from the abort is printed and swallowed, so the caller is not told when
        // the abort fails.
        try {
            commandReader.abort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public OpnResponseCommand sendOpnCommand() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // The cast assumes the exchange returns an OpnResponseCommand: a null answer passes
        // through the cast as null, while a response of another class throws ClassCastException.
        // The same holds for every typed send below.
        return (OpnResponseCommand) sendCommand(new OpnRequestCommand(), null);
    }

    public CloResponseCommand sendCloCommand() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (CloResponseCommand) sendCommand(new CloRequestCommand(), null);
    }

    public GinResponseCommand sendGinCommand() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (GinResponseCommand) sendCommand(new GinRequestCommand(), null);
    }

    public DspResponseCommand sendDspCommand(String message) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (DspResponseCommand) sendCommand(new DspRequestCommand(message), null);
    }

    public RmcResponseCommand sendRmcCommand(String message) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (RmcResponseCommand) sendCommand(new RmcRequestCommand(message), null);
    }

    public CkeResponseCommand sendCkeCommand() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (CkeResponseCommand) sendCommand(new CkeRequestCommand(), null);
    }

    public GduResponseCommand sendGduCommand(int index, int method) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (GduResponseCommand) sendCommand(new GduRequestCommand(index, method), null);
    }

    public TliResponseCommand sendTliCommand(String tableVersion) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (TliResponseCommand) sendCommand(new TliRequestCommand(tableVersion), null);
    }

    public TleResponseCommand sendTleCommand() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (TleResponseCommand) sendCommand(new TleRequestCommand(), null);
    }

    /**
     * A TLR request carries either an AID or a CAPK table; only the AID setter is called here, and
     * the CAPK one is called in sendTlrCommandCapk.
     */
    public TlrResponseCommand sendTlrCommandAid(AidTableToUpload aidTableToUpload) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        TlrRequestCommand request = new TlrRequestCommand();
        request.setAidTableToUpload(aidTableToUpload);
        return (TlrResponseCommand) sendCommand(request, null);
    }

    public TlrResponseCommand sendTlrCommandCapk(CapkTableToUpload capkTableToUpload) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        TlrRequestCommand request = new TlrRequestCommand();
        request.setCapkTableToUpload(capkTableToUpload);
        return (TlrResponseCommand) sendCommand(request, null);
    }

    /**
     * All six values go into the request unchanged; acqidxreq is the acquirer index as text, as in
     * Acquirer.acqidx.
     */
    public GcrResponseCommand sendGcrCommand(String tableVersion, String acqidxreq, long amount, int apptypreq,
                                             List<String> idAppList, boolean ctlson)
            throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return (GcrResponseCommand) sendCommand(
                new GcrRequestCommand(tableVersion, acqidxreq, amount, apptypreq, idAppList, ctlson), null);
    }

    /**
     * Sends the tags of the given EMV objects (e.g. "84", "5F34") and returns the card's TLV data
     * for them, or null when the pinpad gave no successful answer.
     */
    public String sendGenCommand(String... tags) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // The tags are joined with no separator, so "84" and "5F34" are sent as "845F34"; with no
        // tags an empty tag list is sent.
        StringBuilder tagList = new StringBuilder();
        for (String tag : tags) {
            tagList.append(tag);
        }
        GenResponseCommand response = (GenResponseCommand) sendCommand(new GenRequestCommand(tagList.toString()), null);
        // A null response and an unsuccessful one both give null, so callers cannot use this value
        // to tell a link failure from a pinpad refusal.
        return (response != null && response.sucessInRequest()) ? response.getEmvData() : null;
    }

    /**
     * Goes on with the chip processing; the acquirer-specific transaction type is sent as 0 and
     * the second tag list is left empty.
     */
    public GocResponseCommand sendGocCommand(long amount, long cashback, boolean exclist, boolean connect, long method,
                                             long keydix, String wkenc, boolean riskman, String flrlimit, long tpbrs,
                                             String tvbrs, long mtpbrs, boolean acrprBypassPin, String acrprPinMsg,
                                             String acrprPinMsg2, String tags1, int gcrAcqidx,
                                             PasswordListenerInterface passwordListener)
            throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // The argument order matters: the 0L sits right after mtpbrs and the empty string right
        // after tags1, with gcrAcqidx last.
        GocRequestCommand request = new GocRequestCommand(amount, cashback, exclist, connect, method, keydix, wkenc,
                riskman, flrlimit, tpbrs, tvbrs, mtpbrs, 0L, acrprBypassPin, acrprPinMsg, acrprPinMsg2, tags1, "",
                gcrAcqidx);
        // GOC is one of the two sends that forward the caller's password listener instead of null.
        return (GocResponseCommand) sendCommand(request, passwordListener);
    }

    public GpnResponseCommand sendGpnCommand(long method, long keydix, String wkenc, String pan, List<GpnEntry> entries,
                                             PasswordListenerInterface passwordListener)
            throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // The pan and the entries list go into the request as given; no check on their content is
        // made here.
        return (GpnResponseCommand) sendCommand(new GpnRequestCommand(method, keydix, wkenc, pan, entries), passwordListener);
    }

    public FncResponseCommand sendFncCommand(String tags, String issuerDataEmv,
                                             FncRequestCommand.AuthorizerCommunicationStatus communicationStatus,
                                             String authorizationResponseCode)
            throws DeviceConnectionAbortedException, CardReadTimeoutException {
        // communicationStatus and authorizationResponseCode are passed as given along with the
        // tags and the issuer data; the response is cast like the other sends and may be null.
        return (FncResponseCommand) sendCommand(
                new FncRequestCommand(tags, issuerDataEmv, communicationStatus, authorizationResponseCode), null);
    }
}
