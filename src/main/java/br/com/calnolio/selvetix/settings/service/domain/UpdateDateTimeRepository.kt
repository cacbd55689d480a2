/*
 * Sets the device clock from a server-supplied date-time. updateDateTime switches to the IO
 * dispatcher and gets a date-time repository from the provider, passing the UTC zone id. It
 * fetches the time and hands the response to handleDateTimeResponse. On success that method turns
 * off automatic time and sets the zone to Etc/GMT+3, then parses the server string and sets the
 * system time from its epoch milliseconds. A failed response throws. Automatic time and the zone
 * are already changed if parsing later throws.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.settings.service.di.SettingsComponent
import br.com.calnolio.selvetix.settings.service.domain.model.response.DateTimeResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class UpdateDateTimeRepository(
    private val context: Context,
    private val affiliationCode: String?,
    private val terminalModel: String,
    private val serialNumber: String,
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()),
    private val settings: Settings = SettingsComponent(context).provideSettings(),
    private val repositoryProvider: RepositoryProvider = RepositoryProvider,
    private val logger: Logger = companionLogger,
) {
    suspend fun updateDateTime() {
        return withContext(Dispatchers.IO) {
            logger.trace("updateDateTime()")
            // Only the request carries UTC; the device zone is set separately in
            // handleDateTimeResponse.
            val timeZoneId = "UTC"
            val updateDateTimeRepository = repositoryProvider.createDateTimeRepository(
                context = context,
                affiliationCode = affiliationCode,
                terminalModel = terminalModel,
                serialNumber = serialNumber,
                timeZone = timeZoneId,
            )

            handleDateTimeResponse(
                dateTimeResponse = updateDateTimeRepository.getDateTime(),
                dateFormat = dateFormat,
            )

            logger.trace("updateDateTime")
        }
    }

    private suspend fun handleDateTimeResponse(
        dateTimeResponse: DateTimeResponse,
        dateFormat: SimpleDateFormat,
    ) {
        if (dateTimeResponse.success) {
            logger.debug("dateTimeResponse Success")

            // Automatic time is turned off first so network time does not overwrite the clock set
            // below.
            settings.disableAutomaticTime().run {
                logger.debug("disableAutomaticTime = {}", this)
            }

            val timeZone = TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID)

            settings.setTimeZone(timeZone).run {
                logger.debug("settings.setTimeZone(timeZone={}) = {}", timeZone, this)
            }

            // A successful response must carry data; null data here throws a NullPointerException.
            val dateFromServer = dateTimeResponse.data!!.dateTime

            logger.debug("dateTimeResponse: {}", dateFromServer)
            // SimpleDateFormat.parse throws ParseException on unparseable input rather than
            // returning null; getTime gives epoch milliseconds for setSystemTime.
            dateFormat.parse(dateFromServer)?.let {
                val time = it.time

                logger.debug("parsed date: {}", time)
                settings.setSystemTime(time).run {
                    logger.debug("settings.setSystemTime({}) = {}", time, this)
                }
            }
        } else {
            // The exception propagates out of withContext to the caller of updateDateTime.
            throw Exception("Error on date time request")
        }
    }


    private companion object {
        const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
        /**
         * Etc ids invert the sign, so this zone is UTC−3.
         */
        const val DEFAULT_TIMEZONE_ID = "Etc/GMT+3"

        val companionLogger by lazy { LoggerFactory.getLogger(UpdateDateTimeRepository::class.java.simpleName) }
    }
}
