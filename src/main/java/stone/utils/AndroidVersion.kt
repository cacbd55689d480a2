package stone.utils

import android.os.Build

/**
 * True on Android 6.0 (Marshmallow, API 23) and later, where the AndroidKeyStore can create
 * symmetric keys.
 */
fun hasMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
