/*
 * Generic one-way mapping contract: from turns an INPUT into an OUTPUT.
 */
package stone.converter

interface Converter<INPUT, OUTPUT> {
    fun from(input: INPUT): OUTPUT
}
