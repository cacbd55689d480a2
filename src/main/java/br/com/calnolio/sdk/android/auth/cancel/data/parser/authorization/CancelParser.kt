/*
 * Converts cancellations to and from XML text. marshal writes an InternalCancellation through
 * DocumentTag into a fresh serializer and writer. unmarshal wraps the reply in a reader, loads it
 * with XmlLoader and lets DataExtractor choose between error and success. The serializer, reader,
 * writer and loader come from injectable factories, so each call builds its own.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization

import android.util.Xml
import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.DocumentTag
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader

import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer

import org.xmlpull.v1.XmlSerializer

internal class CancelParser(
    private val cancellationDocumentTag: DocumentTag = DocumentTag(),
    private val xmlSerializerProvider: () -> XmlSerializer = { Xml.newSerializer() },
    private val readerProvider: (String) -> Reader = { StringReader(it) },
    private val writerProvider: () -> Writer = { StringWriter() },
    private val xmlLoaderProvider: (Reader) -> XmlLoader = { XmlLoader(it) }
) {

    @Throws(IOException::class)
    fun marshal(request: InternalCancellation): String {
        val xmlSerializer: XmlSerializer = xmlSerializerProvider.invoke()
        val writer: Writer = writerProvider.invoke()
        // The output must be attached before serializing; the text is then read back through the
        // writer's toString.
        xmlSerializer.setOutput(writer)
        cancellationDocumentTag.serialize(xmlSerializer, request)
        return writer.toString()
    }

    fun unmarshal(message: String): Result {
        val reader: Reader = readerProvider.invoke(message)
        val loader: XmlLoader = xmlLoaderProvider.invoke(reader)
        return DataExtractor.extract(loader)
    }
}
