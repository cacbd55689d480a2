/*
 * Retrofit interface for SendGrid's v3 mail-send endpoint. The companion holds the base URL, path
 * and template ids, so the request builders and the helper share them.
 */
package br.com.calnolio.sdk.android.owl.data.repository.sendgrid

import br.com.calnolio.sdk.android.owl.data.model.sendgrid.SendGridHtmlRequest
import br.com.calnolio.sdk.android.owl.data.util.KeysUtil
import br.com.calnolio.sdk.android.owl.domain.model.ShippingType

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SendGridApi {
	/**
	 * The Authorization header defaults to what KeysUtil returns for SENDGRID_HTML, so callers may
	 * pass only the body. The response body is discarded as Unit.
	 */
	@POST(MAIL_SEND)
	suspend fun sendEmail(
		@Header("Authorization") authorization: String = KeysUtil.getApiKey(ShippingType.SENDGRID_HTML),
		@Body sendGridHtmlRequest: SendGridHtmlRequest
	): Response<Unit>

	companion object {
		const val BASE_URL = "https://api.sendgrid.com/"
		const val MAIL_SEND = "v3/mail/send"
		const val HTML_TEMPLATE_ID = "d-0925111d0db34d2ea6dba5372b4ea3bf"
		const val HTML_TEMPLATE_ID_REPORT = "d-46c4c5151ec24078929aae671fffc7b8"
		const val HTML_TEMPLATE_ID_COMBINED_REPORT = "d-3ef37ef037574f5eac9943b19839aad6"
	}
}
