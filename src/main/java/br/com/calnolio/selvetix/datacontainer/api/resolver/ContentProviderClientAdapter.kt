package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentProviderClient

/**
 * Tells how to do the Close action in a ContentProviderAdapter
 **/
class ContentProviderClientAdapter(val contentProviderClient: ContentProviderClient) : AutoCloseable {
	override fun close() {
		// Releasing the client frees the provider connection; adapt calls this through use, so it
		// runs even when the action returns early or throws.
		contentProviderClient.release()
	}
}
