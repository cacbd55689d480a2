/*
 * Keeps a running integer total as decimal text in a file inside a PRINTER folder on external
 * storage. incrementPixelSizeStorage makes sure the folder exists, reads the current total, adds
 * to it and overwrites the file. The folder path is a companion field shared by all instances.
 * Read failures yield 0, and write failures are only printed.
 */
package br.com.calnolio.selvetix.hal.api.printer

import android.content.Context
import android.os.Environment
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader

internal class PrintPixelStorage(val context: Context) {

    companion object {

        private val logger: Logger = LoggerFactory.getLogger("PrintPixelStorage")

        private const val FILE_NAME = "savePixelSizeWhenPrinted.txt"
        private const val FOLDER_NAME = "PRINTER"
        /**
         * Shared by every instance and points at the external PRINTER folder from the start, so
         * reads before any increment use the same location.
         */
        private var PATH_FOLDER = Environment.getExternalStorageDirectory().absolutePath + File.separator + FOLDER_NAME

    }

    /**
     * All lines are joined without separators, so a file holding "12" and "34" on two lines parses
     * as 1234. A missing file or non-numeric text yields 0.
     */
    fun readPixelStorage() : Int {
        var printPixelStorage = ""
        return try {
            val file = BufferedReader(FileReader(File(PATH_FOLDER, FILE_NAME)))
            file.forEachLine { printPixelStorage += it }

            printPixelStorage.toInt()
        } catch (e : Throwable){
            e.printStackTrace()
            0
        }

    }

    fun writePixelStorage(pixelSize: Int) {
        try {
            // Opening the stream truncates the file, so the new value replaces the old one with no
            // trailing newline.
            val file = FileOutputStream(File(PATH_FOLDER, FILE_NAME))
            file.write(pixelSize.toString().toByteArray())
            file.close()
        } catch (e: Throwable){
            e.printStackTrace()
        }

    }

    /**
     * Example: a stored total of 100 plus a pixelSize of 48 writes 148.
     */
    fun incrementPixelSizeStorage(pixelSize:Int){
        // Runs first, so the folder exists before the file is written.
        verifyFolder()
        try {
            val totalPixelSize = readPixelStorage() + pixelSize
            writePixelStorage(totalPixelSize)
        } catch (e: Throwable){
            e.printStackTrace()
        }
    }

    private fun verifyFolder(){
        PATH_FOLDER = Environment.getExternalStorageDirectory().absolutePath + File.separator + FOLDER_NAME
        val folder = File(PATH_FOLDER)
        if(!folder.exists()){
            logger.debug("create new printer folder")
            // mkdir creates only the last path level, and its result is ignored.
            folder.mkdir()

        }

    }

}
