// Stand-in for com.datecs.api.printer.Printer of the Datecs printer API (not served), for the
// DPP-250/350 Bluetooth printers. Only the calls this code makes. It turns each call into ESC/POS
// commands written to the printer's output stream: tagged text ({br}, {reset}, {b}, {u}, {i}, {s},
// {h}, {w}, {left}, {center}, {right}; other text as is), paper feed, and images as 1-bit raster.
package com.datecs.api.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Printer {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private static boolean debug;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private final InputStream in;
    private final OutputStream out;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public Printer(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    private void write(int... bytes) {
        for (int b : bytes) {
            buffer.write(b);
        }
    }

    /** ESC @: back to the power-on settings. */
    public void reset() throws IOException {
        write(0x1B, 0x40);
    }

    public void printTaggedText(String text) throws IOException {
        int bold = 0, underline = 0, italic = 0, small = 0, size = 0;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '{' ? text.indexOf('}', i) : -1;
            if (end < 0) {
                byte[] b = String.valueOf(c).getBytes(CHARSET);
                buffer.write(b, 0, b.length);
                i++;
                continue;
            }
            String tag = text.substring(i + 1, end);
            boolean off = tag.startsWith("/");
            String name = off ? tag.substring(1) : tag;
            switch (name) {
                case "br": write('\n'); break;
                case "reset": bold = underline = italic = small = size = 0; write(0x1B, 0x40); break;
                case "b": bold = off ? 0 : 1; write(0x1B, 0x45, bold); break;
                case "u": underline = off ? 0 : 1; write(0x1B, 0x2D, underline); break;
                case "i": italic = off ? 0 : 1; write(0x1B, 0x34 + (italic == 0 ? 1 : 0)); break;
                case "s": small = off ? 0 : 1; write(0x1B, 0x4D, small); break;
                case "h": size = off ? size & ~0x01 : size | 0x01; write(0x1D, 0x21, size); break;
                case "w": size = off ? size & ~0x10 : size | 0x10; write(0x1D, 0x21, size); break;
                case "left": write(0x1B, 0x61, ALIGN_LEFT); break;
                case "center": write(0x1B, 0x61, ALIGN_CENTER); break;
                case "right": write(0x1B, 0x61, ALIGN_RIGHT); break;
                default: {
                    // Not a tag: printed as written.
                    byte[] b = text.substring(i, end + 1).getBytes(CHARSET);
                    buffer.write(b, 0, b.length);
                }
            }
            i = end + 1;
        }
    }

    /** ESC J n: feeds n dots, 255 at most per command. */
    public void feedPaper(int dots) throws IOException {
        while (dots > 0) {
            int n = Math.min(dots, 255);
            write(0x1B, 0x4A, n);
            dots -= n;
        }
    }

    /**
     * GS v 0: 1-bit raster, a pixel is black when its luminance is below half. With dithering the
     * error is spread to the neighbours (Floyd-Steinberg).
     */
    public void printImage(int[] argb, int width, int height, int align, boolean dither) throws IOException {
        int bytesPerRow = (width + 7) / 8;
        int[] lum = new int[width * height];
        for (int p = 0; p < lum.length; p++) {
            int c = argb[p];
            int a = (c >>> 24) & 0xFF;
            int l = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            lum[p] = 255 - (255 - l) * a / 255;
        }
        write(0x1B, 0x61, align);
        write(0x1D, 0x76, 0x30, 0, bytesPerRow & 0xFF, bytesPerRow >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            int[] row = new int[bytesPerRow];
            for (int x = 0; x < width; x++) {
                int p = y * width + x;
                int black = lum[p] < 128 ? 1 : 0;
                if (dither) {
                    int err = lum[p] - (black == 1 ? 0 : 255);
                    if (x + 1 < width) lum[p + 1] += err * 7 / 16;
                    if (y + 1 < height) {
                        if (x > 0) lum[p + width - 1] += err * 3 / 16;
                        lum[p + width] += err * 5 / 16;
                        if (x + 1 < width) lum[p + width + 1] += err / 16;
                    }
                }
                row[x / 8] |= black << (7 - x % 8);
            }
            write(row);
        }
        write(0x1B, 0x61, ALIGN_LEFT);
    }

    /** The same raster as printImage; this stand-in sends it uncompressed. */
    public void printCompressedImage(int[] argb, int width, int height, int align, boolean dither) throws IOException {
        printImage(argb, width, height, align, dither);
    }

    /** Sends what was queued since the last flush. */
    public void flush() throws IOException {
        if (debug) {
            System.out.println("[Printer] flush " + buffer.size() + " bytes");
        }
        buffer.writeTo(out);
        buffer.reset();
        out.flush();
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
