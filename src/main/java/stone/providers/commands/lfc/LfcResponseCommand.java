/*
 * Parses an LFC reply from its raw string: after the base class takes the raw text, the
 * constructor reads a 3-wide length, an exists flag and a 10-wide file size, in that order. An
 * empty payload or a failed read leaves the remaining fields at their defaults, so fileSize can
 * stay null.
 */
package stone.providers.commands.lfc;

import android.util.Log;

import stone.providers.commands.CommandResponseAbstract;

public class LfcResponseCommand extends CommandResponseAbstract {

    private int lengthToRead;
    private boolean fileExists;
    private Long fileSize;

    public LfcResponseCommand(String raw) {
        super(raw);

        try {
            // With nothing left to read, the fields keep 0, false and null.
            if (left() == 0) {
                return;
            }
            //Length to read
            lengthToRead = readInt(3);
            //File exists
            fileExists = readBoolean();
            //FileSize
            fileSize = readLong(10);
        } catch (Exception e) {
            Log.e("Erro", "Error in LfcResponse constructor", e);
        }
    }

    public int getLengthToRead() {
        return lengthToRead;
    }

    public boolean isFileExists() {
        return fileExists;
    }

    public Long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "LfcResponseCommand{" +
                "lengthToRead=" + lengthToRead +
                ", fileExists=" + fileExists +
                ", fileSize=" + fileSize +
                '}';
    }
}
