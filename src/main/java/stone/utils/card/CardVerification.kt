package stone.utils.card

import stone.application.enums.CardholderVerificationMethod

internal fun String.needPassword(): Boolean {
    val validNumbers = arrayOf('0', '3', '5', '6', '7')
    // Throws if the service code is shorter than three characters; a third digit of 0, 3, 5, 6 or
    // 7 counts as PIN.
    return validNumbers.contains(this[2])
}

internal fun String.isAnIccCard(): Boolean {
    // A first digit of 2 or 6 marks a chip card.
    return this[0] == '2' || this[0] == '6'
}

fun checkCvmResults(cvm: String):CardholderVerificationMethod{
    // Only the first two hex characters are read; a shorter string throws.
    val hexCode = cvm.subSequence(0, 2).toString()
    // the CVM code is held in the low six bits of the first byte
    return CardholderVerificationMethod.getByCode(hexCode.toInt(16) and 63)
}
