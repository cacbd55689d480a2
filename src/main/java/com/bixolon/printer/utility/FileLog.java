/*
 * Writes diagnostic output to the root of external storage. println appends one timestamped,
 * tagged line to a fixed log file, creating the file first if needed. It returns the message
 * length on success and -1 on any failure. createBinaryFile dumps raw bytes to a file named after
 * the current time, and it does not report failures.
 */
package com.bixolon.printer.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog {
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/BixolonPrinterLog.txt";

    public static int println(String tag, String msg) {
        // Empty or null messages are rejected before any storage access.
        if (msg == null || msg.length() == 0) {
            return -1;
        }

        // Only the fully mounted, writable state is accepted; read-only media also returns -1.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return -1;
        }

        File file = new File(PATH);

        if (file.exists()) {
            if (writeFile(file, tag, msg)) {
                return msg.length();
            } else {
                return -1;
            }
        } else {
            boolean created = false;
            try {
                // Returns false if the file appeared after the exists check, which is reported as
                // -1.
                created = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }

            if (created) {
                if (writeFile(file, tag, msg)) {
                    return msg.length();
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

    private static byte[] getLog(String tag, String msg) {
        // The pattern gives month-day, time with milliseconds and a numeric zone offset, followed
        // by the tag, a stack-trace line number in parentheses, and the message.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
        StringBuffer sb = new StringBuffer(formatter.format(new Date(System.currentTimeMillis())))
                .append(": ").append(tag).append("(")
                .append(Thread.currentThread().getStackTrace()[2].getLineNumber()).append("): ")
                .append(msg).append("\n");

        // Encoded with the platform's default charset.
        return sb.toString().getBytes();
    }

    private static boolean writeFile(File file, String tag, String msg) {
        FileOutputStream fos = null;
        try {
            // Opened in append mode, so earlier lines are kept.
            fos = new FileOutputStream(file, true);
            try {
                fos.write(getLog(tag, msg));
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            }
            try {
                // A failed close still returns false, even though the bytes may already have been
                // written.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void createBinaryFile(byte[] data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // The name has second resolution and contains spaces and colons.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + formatter.format(new Date(System.currentTimeMillis())) + ".bin";
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // Append mode means several dumps within the same second accumulate in one file.
            fos = new FileOutputStream(file, true);
            try {
                fos.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return;
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
    }
}
