/*
 * Turns a Confirmation request into an XML string, and sorts an XML reply into Success or Error.
 * Marshalling gets a serializer and a writer from the constructor's providers, lets the
 * DocumentTag write the whole document, and returns the writer's text. Unmarshalling wraps the
 * reply in a reader, loads it through XmlLoader, and checks for the rejection tag. With the
 * default providers, each call creates its own serializer, writer and reader, so calls share no
 * state.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation

import android.util.Xml
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal.DocumentTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer
import org.xmlpull.v1.XmlSerializer

internal class ConfirmationParser(
        private val documentTag: DocumentTag = DocumentTag(),
        private val xmlSerializerProvider: () -> XmlSerializer = { Xml.newSerializer() },
        private val writerProvider: () -> Writer = { StringWriter() },
        private val readerProvider: (String) -> Reader = { StringReader(it) },
        private val xmlLoaderProvider: (Reader) -> XmlLoader = { reader -> XmlLoader(reader) }
) {
    companion object {
        const val REJECTION_TAG = "TermnlMgmtRjctn"
    }

    fun marshal(request: Confirmation): String {
        val serializer = xmlSerializerProvider()
        val writer = writerProvider()

        // The writer has to be attached before DocumentTag serializes, because the serializer
        // needs an output to write into.
        serializer.setOutput(writer)

        documentTag.serialize(serializer, request)

        return writer.toString()
    }

    fun unmarshal(message: String): Result {
        val reader = readerProvider(message)
        val xmlLoader = xmlLoaderProvider(reader)

        // If the rejection tag is present anywhere in the reply, the result is Error; any other
        // reply gives Success.
        return when (xmlLoader.hasTag(REJECTION_TAG)) {
            true -> Result.Error
            else -> Result.Success
        }
    }
}
