/*
 * Holds three card tracks, each paired with its usable length.
 */
package br.com.calnolio.payment.domain.cards

open class CardTracks(
  open val track1Len: Int,
  open val track1: String,
  open val track2Len: Int,
  open val track2: String,
  open val track3Len: Int,
  open val track3: String
) {

  /**
   * Built on first access; substring throws if any length is negative or exceeds its string.
   */
  val tracks by lazy {
    arrayOf(
      track1.substring(0, track1Len),
      track2.substring(0, track2Len),
      track3.substring(0, track3Len)
    )
  }

}
