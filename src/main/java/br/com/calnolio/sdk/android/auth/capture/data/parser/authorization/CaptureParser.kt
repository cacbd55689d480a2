/*
 * Converts a capture request to an XML string and a response string back into a Result. Each
 * collaborator comes from a factory, so every marshal or unmarshal call gets its own serializer,
 * writer, reader or loader, and tests can swap them. Marshalling delegates the document layout to
 * DocumentTag, and unmarshalling delegates the field mapping to DataExtractor.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization

import android.util.Xml
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.DocumentTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer
import org.xmlpull.v1.XmlSerializer

internal class CaptureParser constructor(
    private val captureDocumentTag: DocumentTag = DocumentTag(),
    private val xmlSerializerProvider: () -> XmlSerializer = { Xml.newSerializer() },
    private val readerProvider: (String) -> Reader = { StringReader(it) },
    private val writerProvider: () -> Writer = { StringWriter() },
    private val xmlLoaderProvider: (Reader) -> XmlLoader = { XmlLoader(it) }
) {

    // The writer must be set as output before DocumentTag writes. The return value is the writer's
    // toString(), which for the default StringWriter is the text written to it.
    fun marshal(request: ApiCaptureRequest) = with(xmlSerializerProvider()) serializer@{
        with(writerProvider()) {
            setOutput(this)
            captureDocumentTag.serialize(this@serializer, request)
            this.toString()
        }
    }

    // The message gets no checks here. It is wrapped in a reader, then a loader, and DataExtractor
    // decides between error and success.
    fun unmarshal(message: String): Result {
        val reader = readerProvider(message)
        val xmlLoader = xmlLoaderProvider(reader)
        return DataExtractor.extract(xmlLoader)
    }

}
