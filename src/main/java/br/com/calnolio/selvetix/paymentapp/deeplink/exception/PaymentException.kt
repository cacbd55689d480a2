package br.com.calnolio.selvetix.paymentapp.deeplink.exception

import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentError

/**
 * Payment Exception
 */
class PaymentException(error: PaymentError) : Exception(error.message)
