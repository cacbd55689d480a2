package br.com.calnolio.selvetix.hal.api.printer

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.selvetix.hal.api.printer.customize.PrinterCustomizedText

/**
 * PrinterBuffer holds the lines and images that are
 * shared across printer statements to perform print.
 */
class PrinterBuffer(
        buffer: MutableList<Any> = mutableListOf(),
        step: Int = NO_PRINTER_STEP
) : Parcelable {

    companion object {

        /**
         * Constant printer step represents that
         * it will not be performing a paper step
         * setting.
         */
        const val NO_PRINTER_STEP = -1

        @JvmField
        val CREATOR = object : Parcelable.Creator<PrinterBuffer> {
            override fun createFromParcel(source: Parcel): PrinterBuffer {
                return PrinterBuffer(source)
            }

            // Entries stay null until the framework fills them.
            override fun newArray(size: Int): Array<PrinterBuffer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The setter is private so only readFromParcel can swap the list; callers can still mutate its
     * contents.
     */
    var buffer: MutableList<Any> = buffer
        private set

    var step = step

    /**
     * Adds a line to printer buffer.
     * @param line A string with simple text that will be printed
     */
    fun addLine(line: String) {
        this.buffer.add(line)
    }

    /**
     * Adds a line to printer buffer.
     * @param customizedText A [PrinterCustomizedText] string with customized(font size, color, etc) text that will be printed
     */
    fun addLine(customizedText: PrinterCustomizedText) {
        this.buffer.add(customizedText)
    }

    /**
     * Adds an image to printer buffer.
     * @param image A bitmap with image that will be printed
     * @see Bitmap
     */
    fun addImage(image: Bitmap) {
        this.buffer.add(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list must be written before the step, because readFromParcel reads them back in that
        // order.
        dest.writeList(buffer.toList())
        dest.writeInt(step)
    }

    /**
     * Replaces the buffer with a fresh list before reading, so old contents are never mixed with
     * parcel data.
     */
    fun readFromParcel(`in`: Parcel) {
        buffer = mutableListOf()
        // Entries are read back as whatever the parcel holds, so any custom item type must itself
        // be parcelable to survive.
        `in`.readList(buffer, PrinterBuffer::class.java.classLoader)
        step = `in`.readInt()
    }

    /**
     * Starts from the defaults, then overwrites buffer and step with the parcel contents.
     */
    protected constructor(`in`: Parcel) : this() {
        this.readFromParcel(`in`)
    }
}
