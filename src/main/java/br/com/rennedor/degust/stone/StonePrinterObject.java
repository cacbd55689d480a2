/*
 * Holds one item for a Stone print job: either a text line or a bitmap. The option field records
 * which kind it is; StonePrinter.setUp reads it to choose addLine or addBitmap.
 */
package br.com.rennedor.degust.stone;

import android.graphics.Bitmap;

import java.util.Objects;

public class StonePrinterObject {

    private String line;

    private Bitmap bitmap;

    private final StonePrinterOption option;

    /**
     * Builds a text item: bitmap stays null and option is ADD_LINE.
     */
    public StonePrinterObject(String line) {
        this.line = line;
        this.option = StonePrinterOption.ADD_LINE;
    }

    /**
     * Builds an image item: line stays null and option is ADD_BITMAP.
     */
    public StonePrinterObject(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.option = StonePrinterOption.ADD_BITMAP;
    }

    public String getLine() {
        return line;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public StonePrinterOption getOption() {
        return option;
    }

    @Override
    public String toString() {
        return "FlavoredPrinterObject{" +
                "line='" + line + '\'' +
                ", bitmap=" + bitmap +
                ", option=" + option +
                '}';
    }

    /**
     * Two items are equal only when line, bitmap and option all match; hashCode uses the same
     * three fields, so equal items hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StonePrinterObject that = (StonePrinterObject) o;
        return Objects.equals(line, that.line)
                && Objects.equals(bitmap, that.bitmap)
                && option == that.option;
    }

    @Override
    public int hashCode() {
        return Objects.hash(line, bitmap, option);
    }
}
