/*
 * Turns payment domain objects into flat text records, one extension function per type, by
 * appending each field in a fixed order as a fixed-width slot. Each slot is built by truncating
 * the field's text to the slot width, keeping the leftmost characters, then padding it up to that
 * width. Most slots are left-padded with zeros, while text and hex-string fields are right-padded
 * with zeros or spaces. The functions share no state, and they do no parsing or validation.
 */
package br.com.calnolio.selvetix.bcap.compiler.generated

import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.transaction.SmartCardTransaction
import br.com.calnolio.payment.domain.transaction.Transaction

/**
 * Every slot has a fixed width, so the record is always 86 characters long. For example, an amount
 * of 1500 becomes "000000001500". A value longer than its slot loses its rightmost characters,
 * which for a number are its low-order digits.
 */
public fun SmartCardTransaction.serialize(): String {
  val builder = StringBuilder()
  builder.append(amount.toString().take(12).padStart(12, '0'))
  builder.append(cashback.toString().take(12).padStart(12, '0'))
  builder.append(blacklist.toString().take(1).padStart(1, '0'))
  builder.append(connection.toString().take(1).padStart(1, '0'))
  builder.append(tefPIN.toString().take(1).padStart(1, '0'))
  builder.append(pinInfo.toString().take(35).padEnd(35, ' '))
  builder.append(riskManagement.toString().take(1).padStart(1, '0'))
  // toString(16) writes the value in lowercase hexadecimal before padding, so 1000 becomes "3e8"
  // and then "000003e8".
  builder.append(floorlimitValue.toString(16).take(8).padStart(8, '0'))
  builder.append(targetPercentage.toString().take(2).padStart(2, '0'))
  builder.append(thresholdValue.toString(16).take(8).padStart(8, '0'))
  builder.append(maxPercentage.toString().take(2).padStart(2, '0'))
  builder.append(acquirerDataLen.toString().take(3).padStart(3, '0'))
  return builder.toString()
}

public fun Transaction.serialize(): String {
  val builder = StringBuilder()
  // padEnd with '0' adds zeros on the right, so an acquirerId of "5" becomes "50", not "05".
  builder.append(acquirerId.toString().take(2).padEnd(2, '0'))
  builder.append(transactionType.toString().take(2).padEnd(2, '0'))
  builder.append(amount.toString().take(12).padStart(12, '0'))
  builder.append(date.toString().take(6).padEnd(6, ' '))
  builder.append(time.toString().take(6).padEnd(6, ' '))
  builder.append(timestamp.toString().take(10).padEnd(10, '0'))
  // The filterSize slot is written on its own, and this code never compares it with the length of
  // filter.
  builder.append(filterSize.toString().take(2).padStart(2, '0'))
  // padEnd(0) never changes a string and no take is applied, so filter goes in at its full length.
  // The record is therefore 41 characters plus the length of filter.
  builder.append(filter.toString().padEnd(0, ' '))
  builder.append(contactlessEnabled.toString().take(1).padStart(1, '0'))
  return builder.toString()
}

/**
 * All 46 slots are fixed width, so the record is always 340 characters. The field order here
 * defines the layout, so inserting or moving a line shifts every later offset.
 */
public fun Aid.serialize(): String {
  val builder = StringBuilder()
  builder.append(recordSize.toString().take(3).padStart(3, '0'))
  builder.append(tabId.toString().take(1).padStart(1, '0'))
  builder.append(acquirerId.toString().take(2).padEnd(2, '0'))
  builder.append(recordIndex.toString().take(2).padStart(2, '0'))
  builder.append(aidLen.toString().take(2).padStart(2, '0'))
  builder.append(aid.toString().take(32).padEnd(32, '0'))
  builder.append(applicationType.toString().take(2).padEnd(2, '0'))
  builder.append(appName.toString().take(16).padEnd(16, ' '))
  builder.append(defaultApplication.toString().take(2).padStart(2, '0'))
  builder.append(version.toString().take(4).padEnd(4, '0'))
  builder.append(version2.toString().take(4).padEnd(4, ' '))
  builder.append(version3.toString().take(4).padEnd(4, ' '))
  builder.append(terminalCountry.toString().take(3).padStart(3, '0'))
  builder.append(terminalCurrencyCode.toString().take(3).padStart(3, '0'))
  builder.append(terminalCurrencyExponent.toString().take(1).padEnd(1, '0'))
  builder.append(merchantId.toString().take(15).padEnd(15, ' '))
  builder.append(mcc.toString().take(4).padStart(4, '0'))
  builder.append(terminalId.toString().take(8).padEnd(8, ' '))
  builder.append(terminalCapabilities.toString().take(6).padEnd(6, '0'))
  builder.append(additionalTerminalCapabilities.toString().take(10).padEnd(10, '0'))
  builder.append(terminalType.toString().take(2).padEnd(2, '0'))
  builder.append(tacDefault.toString().take(10).padEnd(10, '0'))
  builder.append(tacDenial.toString().take(10).padEnd(10, '0'))
  builder.append(tacOnline.toString().take(10).padEnd(10, '0'))
  // This is one of five hex slots in this record, together with the three contactless limits and
  // the mobile transaction limit. Each is 8 lowercase hex digits, zero-filled on the left.
  builder.append(floorLimitInt.toString(16).take(8).padStart(8, '0'))
  builder.append(tcc.toString().take(1).padEnd(1, ' '))
  builder.append(cltsZeroAm.toString().take(1).padEnd(1, ' '))
  builder.append(cltsMode.toString().take(1).padStart(1, '0'))
  builder.append(cltsTransactionLimitInt.toString(16).take(8).padStart(8, '0'))
  builder.append(cltsFloorLimitInt.toString(16).take(8).padStart(8, '0'))
  builder.append(cltsCvmLimitInt.toString(16).take(8).padStart(8, '0'))
  builder.append(cltsMagApplicationVersion.toString().take(4).padEnd(4, '0'))
  builder.append(ctlsSelectionMode.toString().take(1).padStart(1, '0'))
  builder.append(tDol.toString().take(40).padEnd(40, '0'))
  builder.append(dDol.toString().take(16).padEnd(16, '0'))
  builder.append(matchType.toString().take(1).padStart(1, '0'))
  builder.append(reserved.toString().take(23).padEnd(23, '0'))
  builder.append(authorizationResponseCode.toString().take(8).padEnd(8, ' '))
  builder.append(ctlsTacDefault.toString().take(10).padEnd(10, '0'))
  builder.append(ctlsTacDenial.toString().take(10).padEnd(10, '0'))
  builder.append(ctlsTacOnline.toString().take(10).padEnd(10, '0'))
  builder.append(ctlsTerminalCapabilites.toString().take(6).padEnd(6, '0'))
  builder.append(mobileCVM.toString().take(1).padStart(1, '0'))
  builder.append(ctlsAdditionalTerminalCapabilites.toString().take(10).padEnd(10, '0'))
  builder.append(ctlsMobileTransactionLimit.toString(16).take(8).padStart(8, '0'))
  builder.append(ctlsIssuerScript.toString().take(1).padStart(1, '0'))
  return builder.toString()
}

/**
 * The record is always 611 characters. Most of it is the modulus slot, which holds 496 characters.
 */
public fun Capk.serialize(): String {
  val builder = StringBuilder()
  builder.append(registerSize.toString().take(3).padStart(3, '0'))
  builder.append(capkTableId.toString().take(1).padStart(1, '0'))
  builder.append(acquirerId.toString().take(2).padEnd(2, '0'))
  builder.append(recordIndex.toString().take(2).padStart(2, '0'))
  builder.append(rid.toString().take(10).padEnd(10, '0'))
  builder.append(index.toString().take(2).padEnd(2, '0'))
  builder.append(ruf.toString().take(2).padEnd(2, ' '))
  builder.append(exponentLen.toString().take(1).padStart(1, '0'))
  builder.append(exponent.toString().take(6).padEnd(6, '0'))
  builder.append(modulusLen.toString().take(3).padStart(3, '0'))
  // A modulus shorter than 496 characters is filled with trailing zeros. Its real length is
  // carried only in the modulusLen slot written just before it.
  builder.append(modulus.toString().take(496).padEnd(496, '0'))
  builder.append(checkSumStatus.toString().take(1).padStart(1, '0'))
  builder.append(checkSum.toString().take(40).padEnd(40, '0'))
  // Unlike the other text-like slots, ruf2 is padded on the left.
  builder.append(ruf2.toString().take(42).padStart(42, '0'))
  return builder.toString()
}

/**
 * The record is 10 characters plus the full length of issuerScripts.
 */
public fun PaymentOnlineResult.serialize(): String {
  val builder = StringBuilder()
  builder.append(hostCommunicationStatus.toString().take(1).padEnd(1, ' '))
  builder.append(emitterType.toString().take(1).padStart(1, '0'))
  builder.append(authorizationResponseCode.toString().take(2).padEnd(2, ' '))
  builder.append(byte55Len.toString().take(3).padStart(3, '0'))
  // issuerScripts is not truncated, and padEnd(0) adds nothing. Its length is carried only in the
  // separate byte55Len slot, which this code does not check against the scripts.
  builder.append(issuerScripts.toString().padEnd(0, ' '))
  builder.append(rufLen.toString().take(3).padStart(3, '0'))
  return builder.toString()
}
