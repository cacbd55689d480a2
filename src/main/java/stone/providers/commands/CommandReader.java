/*
 * Reads framed responses from a pinpad over a pair of streams and turns each into a typed response
 * object chosen by its three-letter ID. read waits for SYN, collects bytes through ETB, and reads
 * two CRC bytes. It checks them against crc16 of the collected bytes and writes ACK only when they
 * match. getResponse calls read repeatedly, skipping NTM frames, before it dispatches. The timeOut
 * field governs the SYN and ETB waits of every later read until it is reset. abort sends CAN and
 * waits for EOT, up to three times.
 */
package stone.providers.commands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stone.logger.StoneLogger;
import stone.providers.commands.cke.CkeResponseCommand;
import stone.providers.commands.clo.CloResponseCommand;
import stone.providers.commands.dsp.DspResponseCommand;
import stone.providers.commands.fnc.FncResponseCommand;
import stone.providers.commands.gcr.GcrResponseCommand;
import stone.providers.commands.gdu.GduResponseCommand;
import stone.providers.commands.gen.GenResponseCommand;
import stone.providers.commands.gin.GinResponseCommand;
import stone.providers.commands.goc.GocResponseCommand;
import stone.providers.commands.gpn.GpnResponseCommand;
import stone.providers.commands.lfc.LfcResponseCommand;
import stone.providers.commands.lfe.LfeResponseCommand;
import stone.providers.commands.lfi.LfiResponseCommand;
import stone.providers.commands.lfr.LfrResponseCommand;
import stone.providers.commands.opn.OpnResponseCommand;
import stone.providers.commands.prt.PrtResponseCommand;
import stone.providers.commands.rmc.RmcResponseCommand;
import stone.providers.commands.tle.TleResponseCommand;
import stone.providers.commands.tli.TliResponseCommand;
import stone.providers.commands.tlr.TlrResponseCommand;

public class CommandReader {
    private static final int ACK = 0x06;
    private static final int EOT = 0x04;
    private static final int CAN = 0x18;
    private static final int SYN = 0x16;
    private static final int ETB = 0x17;

    private InputStream is;
    private OutputStream os;
    /**
     * One second in milliseconds; it is also the fixed wait for each CRC byte.
     */
    private static int SECOND = 1000;
    /**
     * Used for both the SYN and the ETB waits. setTimeOut replaces it for all following reads
     * until returnToDefaultTimeOut restores 30 seconds.
     */
    private int timeOut = 30 * SECOND;
    private int defaultTimeout = 30 * SECOND;

    private final StoneLogger logger = StoneLogger.getLogger("CommandReader");

    public CommandReader(InputStream is, OutputStream os) {
        this.is = is;
        this.os = os;
    }

    public void setTimeOut(int timeoutInMilisseconds) {
        timeOut = timeoutInMilisseconds;
    }

    public void returnToDefaultTimeOut() {
        timeOut = defaultTimeout;
    }

    /**
     * Return a response based on response messagens
     */
    public CommandResponseAbstract getResponse(PasswordListenerInterface passwordListenerInterface) throws IOException {
        logger.trace("getResponse()");

        boolean isHideLog = false;

        String response;
        do {
            // Every NTM frame is consumed and the loop reads the next one; only a non-NTM frame
            // leaves the loop. The NTM test is case-sensitive, while the dispatch below
            // upper-cases the ID. A timeout or CRC failure in any read ends the call with
            // IOException.
            response = read();
            String cmdId = response.substring(0, 3);

            //Tratamento quando é passado um objeto "PasswordListenerInterface"
            //A intenção da verificação, é que quando a pinpad for enviada a mensagem "Aguarde
            // a senha", a aplicação deve habilitar um progressbar
            if (cmdId.equals("NTM")) {
                if (passwordListenerInterface != null && response.contains("AGUARDE A SENHA")) {
                    passwordListenerInterface.showProgress();
                }
            }

        } while (response.substring(0, 3).equals("NTM"));

        final String cmdId = response.substring(0, 3);

        logger.debug("CMD_ID = {}", cmdId);

        CommandResponseAbstract commandResponse;

        // IDs are compared upper-cased. An unknown ID leaves commandResponse null, and the frame
        // is still logged before that null is returned.
        switch (cmdId.toUpperCase()) {
            case "DSP":
                commandResponse = new DspResponseCommand(response);
                break;
            case "GIN":
                commandResponse = new GinResponseCommand(response);
                break;
            case "OPN":
                commandResponse = new OpnResponseCommand(response);
                break;
            case "TLI":
                commandResponse = new TliResponseCommand(response);
                break;
            case "TLR":
                commandResponse = new TlrResponseCommand(response);
                break;
            case "TLE":
                commandResponse = new TleResponseCommand(response);
                break;
            case "GOC":
                commandResponse = new GocResponseCommand(response); isHideLog = true;
                break;
            case "GPN":
                commandResponse = new GpnResponseCommand(response); isHideLog = true;
                break;
            case "GCR":
                commandResponse = new GcrResponseCommand(response); isHideLog = true;
                break;
            case "FNC":
                commandResponse = new FncResponseCommand(response); isHideLog = true;
                break;
            case "RMC":
                commandResponse = new RmcResponseCommand(response); isHideLog = true;
                break;
            case "CLO":
                commandResponse = new CloResponseCommand(response);
                break;
            case "PRT":
                commandResponse = new PrtResponseCommand(response);
                break;
            case "LFC":
                commandResponse = new LfcResponseCommand(response);
                break;
            case "LFI":
                commandResponse = new LfiResponseCommand(response);
                break;
            case "LFR":
                commandResponse = new LfrResponseCommand(response);
                break;
            case "LFE":
                commandResponse = new LfeResponseCommand(response);
                break;
            case "GDU":
                commandResponse = new GduResponseCommand(response);
                break;
            case "GEN":
                commandResponse = new GenResponseCommand(response);
                break;
            case "CKE":
                commandResponse = new CkeResponseCommand(response);
                break;
            default:
                commandResponse = null;
        }

        // Responses with the GOC, GPN, GCR, FNC and RMC IDs are logged at the sensitive level; all
        // others are logged at debug.
        if(isHideLog){
            logger.sensitive("COMMAND_RESPONSE = {}", response);
        } else {
            logger.debug("COMMAND_RESPONSE = {}", response);
        }

        logger.trace("getResponse");
        return commandResponse;
    }

    private String read() throws IOException {
        logger.trace("read()");

        try {
            // The SYN byte and anything before it are discarded; nothing is stored until
            // collection starts.
            if (!skipUntil(SYN, timeOut)) {
                throw new IOException("Timeout");
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The collected bytes include the ETB terminator, so both the CRC check and the frame
            // length below count it.
            if (!readUntil(ETB, timeOut, baos)) {
                throw new IOException("Incomplete frame");
            }

            // The two bytes after ETB are the CRC, high byte first. Each must arrive within one
            // second, whatever timeOut is.
            int c1 = get(SECOND);
            if (c1 < 0) {
                throw new IOException("Incomplete frame");
            }

            int c2 = get(SECOND);
            if (c2 < 0) {
                throw new IOException("Incomplete frame");
            }

            byte[] frame = baos.toByteArray();
            // For example, CRC bytes 0x12 then 0x34 combine to 0x1234. On a mismatch the method
            // throws without sending ACK, so the frame is not acknowledged.
            if (crc16(frame, 0, frame.length) != ((c1 << 8) + c2)) {
                logger.error("CRC check fail");
                throw new IOException("CRC check fail");
            }

            put(ACK);

            // Drops the final byte, the ETB, so the returned text is only the payload; it is
            // decoded with the platform default charset.
            String response = new String(frame, 0, frame.length - 1);

            logger.sensitive("read = {}", response);
            logger.sensitive("read");

            return response;
        } catch (Exception ex) {
            // Every failure is logged here and then rethrown unchanged to getResponse.
            logger.error("error on read command", ex);
            throw ex;
        }
    }

    boolean skipUntil(int terminator, int timeOut) throws IOException {
        return readUntil(terminator, timeOut, null);
    }

    boolean readUntil(int terminator, int timeOut, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        logger.trace("readUntil(terminator = {}, timeout = {})", terminator, timeOut);

        // The deadline is checked only between reads, and each get can itself wait up to timeOut.
        // A get that starts just before the deadline may therefore still wait its full timeout.
        final long end = System.currentTimeMillis() + timeOut;
        while (System.currentTimeMillis() <= end) {
            final int readChar = get(timeOut);

            // A get timeout yields -1. It is skipped and not stored, and the loop checks the
            // deadline again.
            if (readChar < 0)
                continue;

            // With a null stream the bytes are only scanned, which is how skipUntil discards them;
            // otherwise the terminator itself is written too.
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.write(readChar);
            }

            if (readChar == terminator) {
                return true;
            }
        }

        logger.trace("readUntil");

        return false;
    }

    void put(int oneByte) throws IOException {
        os.write(oneByte);
    }

    /**
     * Bitwise CRC-16 with polynomial 0x1021, starting from zero, most significant bit first and
     * with no final XOR. Each byte is shifted into the top of the 16-bit window before its eight
     * steps, and only the low 16 bits are returned.
     */
    int crc16(byte[] data, int offset, int length) {
        logger.trace("crc16()");

        int crc = 0;
        for (int byteIndex = 0; byteIndex < length; byteIndex++) {
            int currentByte = data[offset + byteIndex] << 8;
            for (int bit = 0; bit < 8; bit++) {
                if (((crc ^ currentByte) & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc = crc << 1;
                }
                currentByte = currentByte << 1;
            }
        }

        logger.trace("crc16");

        return crc & 0xFFFF;
    }

    /**
     * Polls available() every 25 ms instead of blocking in read(), so the wait can end at the
     * timeout. It returns one byte as 0 to 255, or -1 when nothing arrived in time. An
     * interruption during the sleep is logged and polling goes on.
     */
    int get(int timeout) throws IOException {
        final long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() <= end) {
            final int available = is.available();
            if (available > 0) {
                return is.read();
            } else {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    logger.error("error on command", e);
                }
            }
        }
        return -1;
    }

    public void abort() throws IOException {
        logger.trace("abort()");

        // Each round sends CAN and then waits two seconds for EOT, discarding any other bytes. The
        // first EOT ends the loop; no EOT after the third round throws.
        for (int retries = 1; retries <= 3; retries++) {
            put(CAN);

            boolean isEOT = skipUntil(EOT, SECOND * 2);

            logger.sensitive("abort() - try = {} Is EOT = {}", retries, isEOT);

            final boolean lastConnect = retries == 3;

            if (!isEOT && lastConnect) {
                throw new IOException("Invalid response for PP_Abort");
            }

            if (isEOT) {
                logger.sensitive("abort() - Get EOT, attempt: {}", retries);
                break;
            }
        }

        logger.trace("abort");
    }

    public void setInputStream(InputStream inputStream) {
        this.is = inputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.os = outputStream;
    }

}
