package br.com.selvetix.receiptgenerator.helper

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * valueOf(cents, 2) shifts the value two decimal places exactly, with no floating-point rounding.
 */
private fun formatCents(cents: Long): String =
    DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("pt", "BR")))
        .format(BigDecimal.valueOf(cents, 2))

/**
 * Amount in cents as a Brazilian number without the currency symbol: 123456 gives "1.234,56".
 */
fun parseCentsToCurrency(cents: Int): String = formatCents(cents.toLong())

/**
 * Both functions compile to a static method taking an Int, so the extension needs its own JVM
 * name.
 */
@JvmName("intParseCentsToCurrency")
fun Int.parseCentsToCurrency(): String = parseCentsToCurrency(this)

/**
 * Amount in cents in reais with the symbol: 1234 gives "R$ 12,34".
 */
fun Long.parseCentsToReal(): String = "R$ " + formatCents(this)
