/*
 * Compresses a packed one-bit-per-pixel raster into banded run-length data for the printer. encode
 * cuts the rows into bands: 600 rows for the first band and 300 for each later one. For each band
 * it writes RLE_COMMAND1, the width in dots and the row count as little-endian pairs, the compress
 * output, then RLE_COMMAND3. compress turns runs of 0x00 or 0xFF into value-count pairs through
 * getCodeCount and copies other bytes as they are. The bands share the running offsets
 * oldTotalOfStoredData and totalOfStoredData, so they must be emitted in row order.
 */
package com.bixolon.printer.print;

import android.util.Log;

import com.bixolon.printer.BixolonPrinter;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class RunLengthEncoding {
    private static final String TAG = RunLengthEncoding.class.getSimpleName();

    private static byte[] RLE_COMMAND1 = new byte[] { 0x08, 'C', 'R', 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static byte[] RLE_COMMAND3 = new byte[] { 0x08, 'C', 'R', (byte) 0xFF, 0x00 };

    private static int HEIGHT_OFFSET = 600;
    private static int CAPACITY = 172032;

    public static byte[] encode(byte[] image, int width, int height) {
        // Rows are padded to whole bytes. Width 100 gives 12 full bytes plus 4 bits, so
        // imageArrayWidth becomes 13 and the header reports 104 dots.
        int residual = width % 8;
        int imageArrayWidth = width / 8;

        if (residual != 0) {
            imageArrayWidth++;
        }

        // In the worst case every source byte is a run of one and costs two output bytes. Each
        // band adds 17 bytes of framing, and height+1 is a generous bound on the band count.
        int blockOverhead = RLE_COMMAND1.length + 4 + RLE_COMMAND3.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(Math.max(CAPACITY, 2 * height * imageArrayWidth + (height + 1) * blockOverhead));

        // A 1000-row image becomes bands of 600, 300 and 100 rows.
        int heightOffset = HEIGHT_OFFSET;
        int totalOfStoredData = 0;
        int oldTotalOfStoredData = 0;
        boolean heightFlag = true;

        while (height > 0) {
            if (height > heightOffset) {
                byteBuffer.put(RLE_COMMAND1);
                // The width in dots and the band height are both written low byte first.
                byteBuffer.put((byte) ((8 * imageArrayWidth) % 256));
                byteBuffer.put((byte) ((8 * imageArrayWidth) / 256));
                byteBuffer.put((byte) (heightOffset % 256));
                byteBuffer.put((byte) (heightOffset / 256));

                int dataSize = heightOffset * imageArrayWidth;
                // totalOfStoredData marks where this band ends in image, so getCodeCount never
                // lets a run cross into the next band.
                totalOfStoredData += dataSize;

                if (BixolonPrinter.D)
                    Log.d(TAG, "compress(" + image + ", " + byteBuffer.position() + ", " + dataSize + ", " + oldTotalOfStoredData + ", " + totalOfStoredData + ")");

                // compress returns exactly dataSize because runs are clipped at the band end. This
                // moves the read offset to the next band's first byte.
                oldTotalOfStoredData += compress(image, byteBuffer, dataSize, oldTotalOfStoredData, totalOfStoredData);

                byteBuffer.put(RLE_COMMAND3);
                height -= heightOffset;

                if (heightFlag) {
                    heightOffset = 300;
                    heightFlag = false;
                }
            } else {
                byteBuffer.put(RLE_COMMAND1);
                byteBuffer.put((byte) ((8 * imageArrayWidth) % 256));
                byteBuffer.put((byte) ((8 * imageArrayWidth) / 256));
                byteBuffer.put((byte) (height % 256));
                byteBuffer.put((byte) (height / 256));

                int dataSize = height * imageArrayWidth;
                totalOfStoredData += dataSize;

                oldTotalOfStoredData += compress(image, byteBuffer, dataSize, oldTotalOfStoredData, totalOfStoredData);

                byteBuffer.put(RLE_COMMAND3);
                height = 0;
            }
        }
        // Only the written prefix of the oversized buffer is returned.
        byte[] newData = Arrays.copyOfRange(byteBuffer.array(), 0, byteBuffer.position());
        if (BixolonPrinter.D)
            Log.i(TAG, "New array lenght: " + newData.length);
        return newData;
    }

    // Returns the number of source bytes consumed, starting at oldTotalDataStored.
    private static int compress(byte[] image, ByteBuffer byteBuffer, int dataSize, int oldTotalDataStored, int newTotalOfDataToBeStored) {
        int j;
        // j is an index within the band. Skipping codeCount-1, plus the loop increment, lands on
        // the byte after the run.
        for (j = 0; j < dataSize; j++) {
            int pos = j + oldTotalDataStored;
            if (image[pos] == 0) {
                int codeCount = getCodeCount(image, (byte) 0, pos, newTotalOfDataToBeStored);

                byteBuffer.put((byte) 0);
                byteBuffer.put((byte) codeCount);

                j += codeCount - 1;
            } else if ((image[pos] & 0xFF) == 0xFF) {
                int codeCount = getCodeCount(image, (byte) 0xFF, pos, newTotalOfDataToBeStored);

                byteBuffer.put((byte) 0xFF);
                byteBuffer.put((byte) codeCount);

                j += codeCount - 1;
            } else {
                byteBuffer.put(image[pos]);
            }
        }

        return j;
    }

    /**
     * Counts equal bytes from startPos and stops at the first mismatch, at totalDataStored, or at
     * 255 so the count fits in one unsigned byte. The count is at least 1, because the caller has
     * already matched image[startPos].
     */
    private static int getCodeCount(byte[] image, byte patternData, int startPos, int totalDataStored) {
        int count = 0;

        for (int i = startPos; i < totalDataStored; i++) {
            if (patternData == image[i]) {
                count++;

                if (count == 255) {
                    break;
                }
            } else {
                break;
            }
        }

        return count;
    }
}
