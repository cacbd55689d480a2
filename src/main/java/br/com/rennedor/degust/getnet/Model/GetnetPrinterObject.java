/*
 * Holds one item for a Getnet print job: either a text line or a bitmap. The option field records
 * which kind it is, and it is fixed when the object is built.
 */
package br.com.rennedor.degust.getnet.Model;

import android.graphics.Bitmap;

import java.util.Objects;

public class GetnetPrinterObject {

    private String line;

    private Bitmap bitmap;

    private final GetnetPrinterOption option;

    /**
     * Builds a text item: bitmap stays null and option is ADD_LINE.
     */
    public GetnetPrinterObject(String line) {
        this.line = line;
        this.option = GetnetPrinterOption.ADD_LINE;
    }

    /**
     * Builds an image item: line stays null and option is ADD_BITMAP.
     */
    public GetnetPrinterObject(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.option = GetnetPrinterOption.ADD_BITMAP;
    }

    public String getLine() {
        return line;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public GetnetPrinterOption getOption() {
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
        GetnetPrinterObject that = (GetnetPrinterObject) o;
        return Objects.equals(line, that.line)
                && Objects.equals(bitmap, that.bitmap)
                && option == that.option;
    }

    @Override
    public int hashCode() {
        return Objects.hash(line, bitmap, option);
    }
}
