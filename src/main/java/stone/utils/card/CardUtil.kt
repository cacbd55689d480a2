package stone.utils.card

/**
 * Card number helpers.
 */
class CardUtil {

    /**
     * Masks a card number for storage and display: blanks are dropped and only the first six and
     * last four characters stay readable, so an already masked number comes out the same. Null
     * stays null; ten characters or fewer are kept as they are.
     */
    fun formatCreditCard(cardNumber: String?): String? {
        if (cardNumber == null) return null
        val number = cardNumber.filterNot { it.isWhitespace() }
        // At ten characters or fewer, nothing lies between the first six and the last four to
        // hide.
        if (number.length <= 10) return number
        // "5555 6666 7777 4444" gives "555566******4444".
        return number.take(6) + "*".repeat(number.length - 10) + number.takeLast(4)
    }
}
