package rede.smartrede.sdk;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utilities to compress strings
 */
public class Utils {
    private static final String TAG = "Zipper";
    /**
     * One shared instance serves all reads and writes. Gson instances can be shared between
     * threads.
     */
    private static Gson gson = new Gson();

    /**
     * Compress a string
     * @param string string to be compressed
     * @return byte array representing the compressed string
     * @throws IOException
     */
    public static byte[] compress(String string) throws IOException {
        GZIPOutputStream gos = null;
        ByteArrayOutputStream os = null;
        try {
            // The string length is only the initial buffer size; the buffer grows as needed.
            os = new ByteArrayOutputStream(string.length());
            gos = new GZIPOutputStream(os);
            // Uses the platform default charset, as decompress does. The two sides agree only
            // while both use the same default, which is UTF-8 on Android.
            gos.write(string.getBytes());
            // finish writes the gzip trailer. Without it, toByteArray would return a stream that
            // decompress cannot read to the end.
            gos.finish();
            os.flush();
            return os.toByteArray();
        } finally {
            if (gos != null) gos.close();
            if (os != null) os.close();
        }
    }

    /**
     * Decompresses byte arrays
     * @param compressed array
     * @return uncompressed string
     * @throws IOException
     */
    public static String decompress(byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 128;
        ByteArrayInputStream is = null;
        GZIPInputStream gis = null;
        String string;
        // collect all bytes first so multi-byte characters are not split between reads
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            is = new ByteArrayInputStream(compressed);
            // 128 is the size of the inflater input buffer. It does not limit the size of the
            // output.
            gis = new GZIPInputStream(is, BUFFER_SIZE);
            byte[] data = new byte[BUFFER_SIZE];
            int bytesRead;
            while ((bytesRead = gis.read(data)) != -1) {
                out.write(data, 0, bytesRead);
            }
            string = new String(out.toByteArray());
        } finally {
            if (gis != null) gis.close();
            if (is != null) is.close();
        }
        return string;
    }

    public static Gson getGsonObject() {
        return gson;
    }
}
