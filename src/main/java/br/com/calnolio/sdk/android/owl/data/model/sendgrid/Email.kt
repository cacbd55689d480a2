package br.com.calnolio.sdk.android.owl.data.model.sendgrid

/**
 * One address in a SendGrid mail request, sent as {"email": "..."}.
 */
data class Email(val email: String)
