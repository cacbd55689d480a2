/*
 * Declares a marker interface with no members, so implementing it adds no methods.
 */
package br.com.calnolio.payment.domain.interfaces

interface BasePaymentFlowListener
