/*
 * Converts an Activation into an XML request string and parses an XML response string into a
 * Result. The element layout is left to RequestDocumentTag and ResponseDocumentTag. Each call
 * takes a fresh serializer or parser and a fresh writer or reader from the constructor providers,
 * so calls share no parsing state. unmarshal also writes the caller's stoneCode into a successful
 * result and turns a null parse into an error Result.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation

import android.util.Xml
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal.RequestDocumentTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.ResponseDocumentTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

internal class ActivationParser(
    private val activationRequestDocumentTag: RequestDocumentTag = RequestDocumentTag(),
    private val activationResponseDocumentTag: ResponseDocumentTag = ResponseDocumentTag(),
    private val xmlSerializerProvider: () -> XmlSerializer = Xml::newSerializer,
    private val xmlDeserializerProvider: () -> XmlPullParser = Xml::newPullParser,
    private val writerProvider: () -> Writer = { StringWriter() },
    private val readerProvider: (String) -> Reader = { StringReader(it) }
) {

    fun marshal(activation: Activation): String {
        val serializer = xmlSerializerProvider()
        val writer = writerProvider()
        serializer.setOutput(writer)
        activationRequestDocumentTag.serialize(serializer, activation)
        // The XML is read back through the writer's toString, so any writerProvider used here must
        // return the written text from toString.
        return writer.toString()
    }

    fun unmarshal(message: String, stoneCode: String): Result {
        val parser = xmlDeserializerProvider()
        parser.setInput(readerProvider(message))
        val result = activationResponseDocumentTag.deserialize(parser)
        if (result is Result.Success) {
            // Whatever terminal id the response carried is replaced by the stoneCode argument.
            // Error results are left unchanged.
            result.merchant.terminalId = stoneCode
        }
        // A null from deserialize becomes an Error built from the two constants below, so callers
        // never receive null.
        return result ?: Result.Error(NO_RESPONSE_REASON, NO_RESPONSE_ADDITIONAL_INFO)
    }

    companion object {

        private const val NO_RESPONSE_REASON = "Invalid response"
        private const val NO_RESPONSE_ADDITIONAL_INFO = "Returned a null response for Unmarshal"
    }

}
