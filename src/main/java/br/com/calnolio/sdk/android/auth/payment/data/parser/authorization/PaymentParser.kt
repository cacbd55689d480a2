/*
 * Converts an ApiRequest into an XML string and a response XML string into a Result. Each marshal
 * call makes a new serializer and writer, has the DocumentTag tree write into them, and returns
 * the writer's text. Unmarshal wraps the message in a reader, loads it through XmlLoader and hands
 * that to DataExtractor. The constructor lambdas supply each of these objects, so they can be
 * swapped for others.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization

import android.util.Xml
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.DocumentTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import org.xmlpull.v1.XmlSerializer
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer

internal class PaymentParser(
    private val authorizationDocumentTag: DocumentTag = DocumentTag(),
    private val xmlSerializerProvider: () -> XmlSerializer =
        { Xml.newSerializer() },
    private val readerProvider: (String) -> Reader = { input: String -> StringReader(input) },
    private val writerProvider: () -> Writer = { StringWriter() },
    private val xmlLoaderProvider: (Reader) -> XmlLoader = { reader: Reader ->
        XmlLoader(reader)
    }
) {

    @Throws(IOException::class)
    fun marshal(request: ApiRequest): String {
        val xml: XmlSerializer = xmlSerializerProvider.invoke()
        val writer: Writer = writerProvider.invoke()
        xml.setOutput(writer)
        authorizationDocumentTag.serialize(xml, request)
        // The returned XML is the writer's toString, which holds the written text for the default
        // StringWriter; DocumentTag's endDocument flushes the serializer before this line runs.
        return writer.toString()
    }

    fun unmarshal(message: String): Result {
        val reader: Reader = readerProvider.invoke(message)
        val xmlLoader = xmlLoaderProvider.invoke(reader)
        return DataExtractor.extract(xmlLoader)
    }
}
