package stone.providers.model.auth.payment

/**
 * String usage figures; reconnections starts at "0", the rest empty.
 */
data class NetworkUsage(
    var download: String = "",
    var upload: String = "",
    var reconnections: String = "0",
    var rssi: String = ""
)
