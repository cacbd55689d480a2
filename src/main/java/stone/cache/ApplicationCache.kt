package stone.cache

import android.content.Context

/**
 * Application-wide cache bound to the application's Context; the providers hold one each.
 */
class ApplicationCache(val context: Context)
