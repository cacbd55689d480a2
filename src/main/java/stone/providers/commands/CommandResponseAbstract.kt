/*
 * Wraps a fixed-width text response and reads its fields in order through a cursor that each read
 * advances by the width it takes. A missing id or status is filled from the first characters,
 * which moves the cursor, so subclasses continue reading where the constructor stopped.
 */
package stone.providers.commands

import java.text.SimpleDateFormat
import java.util.Date
import stone.utils.StringUtils

open class CommandResponseAbstract {
    constructor(response: String) : this(null, null, response)

    constructor(id: String?, response: String) : this(id, null, response)

    // A missing id or status is read from the head of the response
    constructor(id: String?, status: Int?, response: String) {
        this.response = response
        // Only null triggers a read: with an id given and status null, status comes from
        // characters 0 to 2 rather than 3 to 5.
        this.id = id ?: readString(3)
        this.status = status ?: readInt(3)
    }

    var commandLength = 0
        protected set
    var id: String? = null
    var status: Int? = null
    var response: String = ""
        protected set
    private var position = 0

    fun readString(length: Int): String {
        // substring throws when fewer than length characters remain, and the cursor then stays
        // where it was.
        val s = response.substring(position, position + length)
        goToIndex(length)
        return s
    }

    private fun goToIndex(length: Int) {
        position += length
    }

    fun left(): Int {
        return response.length - position
    }

    fun readDateTime(length: Int, format: String): Date? {
        var date: Date? = null
        try {
            val dateText = readString(length)
            // Six spaces mean no date and give null; the characters are consumed either way.
            if (dateText != "      ") {
                val form = SimpleDateFormat(format)
                date = form.parse(dateText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date
    }

    fun readLong(length: Int): Long {
        return readString(length).toLong()
    }

    fun readInt(length: Int): Int {
        val s = readString(length)
        return if (StringUtils.isEmpty(s)) 0 else s.toInt()
    }

    fun readBoolean(): Boolean {
        return readString(1).toInt() != 0
    }

    fun sucessInRequest(): Boolean {
        return status != null && status == StatusCommand.COMMAND_OK
    }

    override fun toString(): String {
        return "CommandResponseAbstract{" +
                "response='" + response + '\'' +
                ", id='" + id + '\'' +
                ", status=" + status +
                '}'
    }
}
