/*
 * XStream converter that writes CancellationReasonEnum as its code string and reads it back
 * through getByCode.
 */
package stone.application.xml.converter

import com.thoughtworks.xstream.converters.MarshallingContext
import com.thoughtworks.xstream.converters.UnmarshallingContext
import com.thoughtworks.xstream.converters.enums.EnumConverter
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter
import stone.application.enums.CancellationReasonEnum

class CancellationReasonConverter : EnumConverter() {

    /**
     * Accepts only this exact enum class, not the other enums the base EnumConverter handles.
     */
    override fun canConvert(clazz: Class<*>): Boolean {
        return clazz == CancellationReasonEnum::class.java
    }

    override fun marshal(source: Any?, writer: HierarchicalStreamWriter?, context: MarshallingContext?) {
        if (source is CancellationReasonEnum) {
            // A source that is not this enum writes no value.
            writer?.setValue(source.code)
        }
    }

    override fun unmarshal(reader: HierarchicalStreamReader?, context: UnmarshallingContext?): Any {
        // A null reader falls back to the UNKNOWN code, so the result is never null; "4000" gives
        // CUSTOMER_CANCELLATION.
        val value = reader?.value ?: CancellationReasonEnum.UNKNOWN.code
        return CancellationReasonEnum.getByCode(value)
    }
}
