/*
 * Builds SQL text for transaction lookups. A base SELECT joins each transaction to its merchant,
 * sub-merchant, authorization, invoice and the cancellation with the highest id for its
 * authorization. A builder maps known filter keys to quoted column comparisons, with status mapped
 * to an enum name and date/time turned into a formatted timestamp. A helper appends raw conditions
 * to the base query.
 */
package stone.repository.transaction.util

import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import stone.utils.datacontainermapper.dateStringToDate
import stone.utils.datacontainermapper.toDataContainerStatus

/**
 * Aqui tem todas as queries que o transaction repository vai usar
 */

const val transactionQueryString = "SELECT * " +
        "FROM transactions t " +
        "LEFT JOIN merchants m ON m.merchant_stone_code = t.transaction_stone_code " +
        "LEFT JOIN subMerchants s ON s.sub_merchant_registered_identifier = t.transaction_sub_merchant_registered_identifier " +
        "LEFT JOIN authorizations a ON a.authorization_transaction_id = t.transaction_id " +
        "LEFT JOIN invoices i ON i.invoice_transaction_id = t.transaction_id " +
        "LEFT JOIN cancellations c ON c.cancellation_atk = a.authorization_atk AND c.cancellation_id = (SELECT MAX(cancellation_id) FROM cancellations WHERE cancellation_atk = a.authorization_atk)"

// Escapes single quotes so a filter value stays inside its SQL string literal
private fun String.escapeSqlLiteral(): String = replace("'", "''")

/**
 * Returns either empty text or a string starting with " WHERE" followed by conditions joined with
 * AND. An unrecognised key aborts the whole build and returns empty text, dropping every other
 * filter too.
 */
fun buildSqlClauseWhere(fields: Map<String, String>): String {

    if (fields.isEmpty()) {
        return ""
    }

    var clauseWhere = ""
    // index counts the conditions emitted so far, and an AND is appended while the map still has
    // more entries than that count. Example: for {id, amount} the id condition is emitted, 2 > 1
    // bumps index to 2 and adds AND, then amount is emitted and nothing follows, since 2 > 2 is
    // false.
    var index = 1
    // date and time share one condition, so only the first of the two keys met emits it.
    var dateOrTimeAlreadyUsed = false

    fields.forEach {
        clauseWhere += when (it.key) {
            "short_name" -> " m.merchant_short_name = '${it.value.escapeSqlLiteral()}'"
            "email_client" -> " m.merchant_email = '${it.value.escapeSqlLiteral()}'"
            "sub_merchant_address" -> " s.sub_merchant_complement = '${it.value.escapeSqlLiteral()}'"
            "sub_merchant_category_code" -> " s.sub_merchant_mcc = '${it.value.escapeSqlLiteral()}'"
            "id" -> " t.transaction_id = '${it.value.escapeSqlLiteral()}'"
            "itk" -> " t.transaction_itk = '${it.value.escapeSqlLiteral()}'"
            "amount" -> " t.transaction_amount = '${it.value.escapeSqlLiteral()}'"
            "pinpad_used" -> " t.transaction_pinpad_used = '${it.value.escapeSqlLiteral()}'"
            "instalment_type" -> " t.transaction_instalment_type = '${it.value.escapeSqlLiteral()}'"
            "number_of_instalment" -> " t.transaction_instalment_count = '${it.value.escapeSqlLiteral()}'"
            "capture" -> " t.transaction_is_captured = '${it.value.escapeSqlLiteral()}'"
            "card_brand" -> " t.transaction_card_brand = '${it.value.escapeSqlLiteral()}'"
            "holder_number" -> " t.transaction_card_pan = '${it.value.escapeSqlLiteral()}'"
            "holder_name" -> " t.transaction_cardholder_name = '${it.value.escapeSqlLiteral()}'"
            "status" -> " t.transaction_status = '${it.value.toDataContainerStatus().name}'"
            "atk" -> " a.authorization_atk = '${it.value.escapeSqlLiteral()}'"
            "authorization_code" -> " a.authorization_code = '${it.value.escapeSqlLiteral()}'"
            "cancellation_date" -> " c.cancellation_date_time = '${it.value.escapeSqlLiteral()}'"
            "date", "time" -> {
                if (!dateOrTimeAlreadyUsed) {
                    dateOrTimeAlreadyUsed = !dateOrTimeAlreadyUsed
                    if (fields.containsKey("date") && fields.containsKey("time")) {
                        // When both keys are present they fold into one condition, so index is
                        // bumped once more to count the skipped key; with {date, time, id} this
                        // yields exactly one AND.
                        index++
                        " t.transaction_date_time = '${dateStringToDate(fields["date"] ?: "", fields["time"] ?: "").format()}'"
                    } else if (fields.containsKey("date")) {
                        " t.transaction_date_time = '${dateStringToDate(fields["date"] ?: "", "00:00:00").format()}'"
                    } else {
                        " t.transaction_date_time = '${dateStringToDate("1970-01-01", fields["time"] ?: "").format()}'"
                    }
                } else {
                    // For the second of date and time this skips both the condition and the AND
                    // check and moves to the next entry.
                    return@forEach
                }
            }
            else -> {
                // This is a non-local return that leaves buildSqlClauseWhere itself, not just this
                // entry.
                return ""
            }
        }

        if (fields.size > index) {
            index++
            clauseWhere += " AND"
        }
    }
    return " WHERE$clauseWhere"
}

fun selectTransactionByWhere(vararg whereArgs: String): String {
    // With no arguments this returns empty text rather than the unfiltered base query.
    return if (whereArgs.isEmpty()) {
        ""
    } else {
        // Arguments are joined with " AND " after the WHERE.
        transactionQueryString + whereArgs.joinToString(separator = " AND ", prefix = " WHERE ")
    }
}
