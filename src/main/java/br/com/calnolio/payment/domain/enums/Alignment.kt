/*
 * Three horizontal alignment choices: left, center and right.
 */
package br.com.calnolio.payment.domain.enums

enum class Alignment {
    LEFT, CENTER, RIGHT
}
