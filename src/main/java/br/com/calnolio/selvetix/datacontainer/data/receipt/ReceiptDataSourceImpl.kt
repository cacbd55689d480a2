/*
 * Stores receipt images as PNG files under the app's private files directory, in a payment folder
 * and a cancel folder that hold one subfolder per receipt id with client.png and merchant.png.
 * Every public method first sets the shared receiptId field, because getReceiptFilePath builds the
 * path from it and checks that the result stays inside the type's folder. Saving deletes every
 * other id subfolder in the same folder, so each folder keeps a single id and the latest-receipt
 * lookup simply takes the first entry listed. Reads decode the file back into a Receipt, and
 * deleteAll removes the whole receipts tree.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ReceiptDataSourceImpl(val context: Context) : ReceiptDataSource {

    companion object {
        private const val RECEIPTS_FOLDER = "receipts"
        private const val PAYMENT_FOLDER_NAME = "payment"
        private const val CANCEL_FOLDER_NAME = "cancel"
        private const val CLIENT_RECEIPT_FILENAME = "client.png"
        private const val MERCHANT_RECEIPT_FILENAME = "merchant.png"
        private const val IMAGE_QUALITY = 100
    }

    /**
     * These paths end with a separator so ids and file names can be appended directly, e.g.
     * filesDir/receipts/payment/ + id + /client.png.
     */
    private var prefixPath = "${context.filesDir}/$RECEIPTS_FOLDER/"
    private var paymentPath = "${prefixPath}$PAYMENT_FOLDER_NAME/"
    private var cancelPath = "${prefixPath}$CANCEL_FOLDER_NAME/"

    /**
     * This state is shared between calls and must be assigned before getReceiptFilePath runs,
     * since the path is built from it.
     */
    private lateinit var receiptId: String

    override fun save(
        receiptTypeEnum: ReceiptTypeEnum,
        receiptImage: Bitmap,
        receiptId: String
    ): Boolean {
        this.receiptId = receiptId
        val dirPath = getDirectory(receiptTypeEnum)
        val directory = File(dirPath)
        var performOperationOnFile = false

        try {
            val filePath = getReceiptFilePath(receiptTypeEnum)
            val receiptFile = File(filePath)
            // Deletes the other id folders under payment or cancel but keeps this id's folder.
            // Saving the client receipt for id X therefore keeps X's merchant.png and removes the
            // folders of all other ids. The match works because excludeDirectory has no trailing
            // slash, like a child's File.path.
            cleanOthersReceiptDirectories(directory, "$dirPath$receiptId")
            createDirectoryIfNeeded("$dirPath$receiptId/")
            receiptFile.createNewFile()
            // True only when writeImageOnFile finds a non-empty file. Any exception above leaves
            // it false, and the finally block returns that value.
            performOperationOnFile = writeImageOnFile(receiptImage, receiptFile)
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            return performOperationOnFile
        }
    }

    @Throws(FileNotFoundException::class)
    override fun get(receiptTypeEnum: ReceiptTypeEnum, receiptId: String): Receipt {
        this.receiptId = receiptId
        val receiptFilePath = getReceiptFilePath(receiptTypeEnum)
        // Checking existence first gives a FileNotFoundException instead of a null bitmap from
        // decodeFile.
        if (!File(receiptFilePath).exists()) throw FileNotFoundException("Receipt not found!")
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val receiptImage = BitmapFactory.decodeFile(receiptFilePath, options)
        return Receipt(id = this.receiptId, type = receiptTypeEnum, image = receiptImage)
    }

    @Throws(FileNotFoundException::class)
    override fun get(receiptTypeEnum: ReceiptTypeEnum): Receipt {
        // The latest id is the first entry listed in the type's folder, which save keeps down to
        // one id.
        val latestReceiptId = getLatestReceiptId(receiptTypeEnum)
        return get(receiptTypeEnum, latestReceiptId)
    }

    @Throws(FileNotFoundException::class)
    override fun getReceiptAvailability(): List<Receipt> {
        val availabilities = mutableListOf<Receipt>()
        ReceiptTypeEnum.values().forEach { rte ->
            val latestReceiptId = try {
                getLatestReceiptId(rte)
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }

            if (latestReceiptId != null) {
                this.receiptId = latestReceiptId
                val filePath = getReceiptFilePath(rte)

                // The id folder may lack this type's file. For example, a payment saved only as
                // client.png gives no PAYMENT_MERCHANT entry.
                if (File(filePath).exists()) {
                    availabilities.add(get(rte, this.receiptId))
                }
            }
        }
        return availabilities
    }

    override fun deleteAll(): Boolean {
        // Returns false when the receipts folder is absent or the recursive delete does not fully
        // succeed.
        return context.filesDir?.listFiles { file -> file.name == RECEIPTS_FOLDER }
            ?.firstOrNull()
            ?.deleteRecursively() ?: false
    }

    private fun getLatestReceiptId(receiptTypeEnum: ReceiptTypeEnum): String {
        val dirPath = getDirectory(receiptTypeEnum)
        val directory = File(dirPath)

        val latestReceiptId = when (receiptTypeEnum) {
            ReceiptTypeEnum.PAYMENT_CLIENT, ReceiptTypeEnum.PAYMENT_MERCHANT -> {
                fetchFirstOccurrence(directory)
            }
            ReceiptTypeEnum.CANCEL_CLIENT, ReceiptTypeEnum.CANCEL_MERCHANT -> {
                fetchFirstOccurrence(directory)
            }
        }
        return latestReceiptId
    }

    private fun fetchFirstOccurrence(directory: File): String {
        // listFiles returns null for a folder that does not exist, and that becomes a
        // FileNotFoundException.
        return directory.listFiles()?.first()?.name ?: throw FileNotFoundException("Receipt not found!")
    }

    private fun getDirectory(receiptTypeEnum: ReceiptTypeEnum): String {
        return when (receiptTypeEnum) {
            ReceiptTypeEnum.PAYMENT_CLIENT, ReceiptTypeEnum.PAYMENT_MERCHANT -> paymentPath
            ReceiptTypeEnum.CANCEL_CLIENT, ReceiptTypeEnum.CANCEL_MERCHANT -> cancelPath
        }
    }

    @Throws(FileNotFoundException::class)
    private fun getReceiptFilePath(receiptTypeEnum: ReceiptTypeEnum): String {
        val filePath = when (receiptTypeEnum) {
            ReceiptTypeEnum.PAYMENT_CLIENT -> "$paymentPath$receiptId/$CLIENT_RECEIPT_FILENAME"
            ReceiptTypeEnum.PAYMENT_MERCHANT -> "$paymentPath$receiptId/$MERCHANT_RECEIPT_FILENAME"
            ReceiptTypeEnum.CANCEL_CLIENT -> "$cancelPath$receiptId/$CLIENT_RECEIPT_FILENAME"
            ReceiptTypeEnum.CANCEL_MERCHANT -> "$cancelPath$receiptId/$MERCHANT_RECEIPT_FILENAME"
        }
        return requireInsideDirectory(filePath, getDirectory(receiptTypeEnum))
    }

    /**
     * Both paths are made canonical, so ".." segments are resolved. With receiptId "../cancel",
     * the payment path resolves to receipts/cancel/client.png, which does not start with
     * receipts/payment/ and is rejected. The separator suffix stops a sibling folder such as
     * payment2 from passing. The unresolved path is returned.
     */
    @Throws(FileNotFoundException::class)
    private fun requireInsideDirectory(filePath: String, dirPath: String): String {
        val base = File(dirPath).canonicalFile
        val target = File(filePath).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw FileNotFoundException("Receipt not found!")
        }
        return filePath
    }

    private fun cleanOthersReceiptDirectories(directory: File, excludeDirectory: String) {
        if (directory.exists()) {
            val dirs = directory.listFiles { file ->
                file.isDirectory && file.path != excludeDirectory
            }
            dirs?.map { it.deleteRecursively() }
        }
    }

    private fun createDirectoryIfNeeded(path: String) {
        if (!File(path).exists()) {
            File(path).mkdirs()
        }
    }

    private fun writeImageOnFile(image: Bitmap, receiptFile: File): Boolean {
        var fos: FileOutputStream? = null

        return try {
            fos = FileOutputStream(receiptFile)
            image.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, fos)
            // Success is judged by the file being present and non-empty after compression. PNG is
            // lossless, so IMAGE_QUALITY does not change the output.
            receiptFile.exists() && receiptFile.length() > 0
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        } finally {
            // The stream is closed on both success and failure; an error while closing is only
            // logged and does not change the returned result.
            try {
                fos?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }
}
