/*
 * Gets a SendGridApi service from RetrofitUtil for SendGrid's base URL and posts the request,
 * leaving the Authorization header at its default.
 */
package br.com.calnolio.sdk.android.owl.data.repository.sendgrid

import br.com.calnolio.sdk.android.owl.data.model.sendgrid.SendGridHtmlRequest
import br.com.calnolio.sdk.android.owl.data.util.RetrofitUtil

class SendGridApiHelper {
    suspend fun sendEmail(sendGridHtmlRequest: SendGridHtmlRequest) =
        RetrofitUtil.getApiService(SendGridApi.BASE_URL, SendGridApi::class.java)
            .sendEmail(sendGridHtmlRequest = sendGridHtmlRequest)
}
