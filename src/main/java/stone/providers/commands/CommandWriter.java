/*
 * Sends one framed request over a pair of byte streams and waits for the peer to acknowledge it.
 * writeRequest builds the frame as SYN, the request's ASCII command text, ETB and a two-byte
 * CRC-16 from appendCrc16. It then writes the frame and reads one reply byte through get. An ACK
 * returns true; any other byte or a timeout causes a resend, and after three failed sends an
 * IOException is thrown. The timeout and both streams are instance state, and the setters can
 * replace them between requests.
 */
package stone.providers.commands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stone.logger.StoneLogger;

public class CommandWriter
{
    private static final int ETB = 0x17;
    private static final int ACK = 0x06;
    private static final int SYN = 0x16;

    private static int SECOND = 1000;

    private final StoneLogger logger = StoneLogger.getLogger("CommandWriter");

    private int timeOut = SECOND * 30;
    private InputStream inputStream;
    private OutputStream outputStream;

    public CommandWriter(InputStream inputStream, OutputStream outputStream)
    {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    public boolean writeRequest (CommandRequestAbstract request) throws
            IOException
    {
        logger.trace("writeRequest()");
        ByteArrayOutputStream commandToSend = new ByteArrayOutputStream();

        commandToSend.write(SYN);
        commandToSend.write(request.getCommand().getBytes("ascii"));
        commandToSend.write(ETB);
        // The CRC has to be appended after ETB, because appendCrc16 checksums whatever the buffer
        // holds at that moment.
        appendCrc16(commandToSend);

        logger.debug("request.commandId = {}", request.commandId);

        // Requests with these five ids are logged through logger.sensitive instead of debug; any
        // other id goes to debug.
        if(
                request.commandId.equals("GCR") ||
                request.commandId.equals("GOC") ||
                request.commandId.equals("GPN") ||
                request.commandId.equals("FNC") ||
                request.commandId.equals("RMC")
        )
            logger.sensitive("COMMAND_REQUEST = {}", commandToSend);
        else
            logger.debug("COMMAND_REQUEST = {}", commandToSend);

        int sendAttempt = 0;

        // Each pass resends the whole frame. sendAttempt counts 1, 2, 3 and the loop stops at 3,
        // so at most three sends happen.
        do
        {
            outputStream.write(commandToSend.toByteArray());

            if(get(this.timeOut) == ACK)
            {
                logger.trace("writeRequest");
                return true;
            }

            sendAttempt++;
        }
        while(sendAttempt != 3);

        throw new IOException("Communication error");
    }

    void appendCrc16(ByteArrayOutputStream command)
    {
        logger.trace("appendCrc16()");

        byte[] byteCommand = command.toByteArray();
        // The range starts at offset 1, so the leading SYN is left out and the command text and
        // ETB are covered. For a 10-byte frame, the CRC runs over bytes 1 to 9.
        int crc = crc16(byteCommand, 1, byteCommand.length - 1);

        // The high byte goes first, so a CRC of 0x1A2B appends 0x1A and then 0x2B.
        command.write((crc >> 8) & 0xFF);
        command.write(crc & 0xFF);

        logger.trace("appendCrc16");
    }

    /**
     * CRC-16 with polynomial 0x1021 and initial value 0, processed MSB first; only the low 16 bits
     * of crc are kept at the end.
     */
    int crc16(byte[] buffer, int offset, int length)
    {
        logger.trace("crc16()");
        int byteIndex;
        int crc = byteIndex = 0;

        while (byteIndex < length)
        {
            // The byte is sign-extended, but only bit 15 of currentByte is tested, so the upper
            // bits never affect the result.
            int currentByte = buffer[offset + byteIndex] * 0x100;
            int bit = 0;

            while (bit < 8)
            {
                if (((crc ^ currentByte) & 0x8000) != 0)
                {

                    crc = (crc << 1) ^ 0x1021;

                }
                else
                {

                    crc = crc << 1;

                }

                ++bit;
                currentByte = currentByte << 1;

            }

            ++byteIndex;

        }

        logger.trace("crc16");

        return crc & 0xFFFF;
    }

    int get(int tout) throws IOException
    {
        logger.trace("get(timeout = {})", tout);
        long time = System.currentTimeMillis() + tout;

        while (System.currentTimeMillis() <= time)
        {


            // Polls available() every 2 ms instead of blocking in read(), so the wait can end at
            // the deadline.
            if (inputStream.available() > 0)
            {

                return inputStream.read();

            }
            else
            {
                try
                {
                    Thread.sleep(2);
                }
                catch (InterruptedException ex)
                {
                    logger.debug("get: ", ex);
                }
            }

        }

        logger.trace("get");
        // -1 means no byte arrived before the deadline; writeRequest counts it as a failed
        // attempt.
        return -1;
    }

    public void setTimeOut(Integer timeOut)
    {
        // A null argument leaves the current timeout unchanged.
        if(timeOut != null) this.timeOut = timeOut;
    }

    public void returnToDefaultTimeOut()
    {
        this.timeOut = SECOND * 30;
    }

    public void setInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }
}
