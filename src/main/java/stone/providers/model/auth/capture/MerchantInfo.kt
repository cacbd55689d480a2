package stone.providers.model.auth.capture

/**
 * The merchant of the request; its id in the API is its account (sale affiliation) key.
 */
data class MerchantInfo(val accountKey: String) {
    /**
     * This is computed on every read, so id always equals accountKey.
     */
    val id: String
        get() = accountKey
}
