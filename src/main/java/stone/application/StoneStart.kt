/*
 * Starts the SDK. init first starts the dependency container and configures SdkConfiguration with
 * the keys and gateway. It then resolves a Bootloader from the container's root scope and runs it
 * with this object's success and error handlers. Those handlers set the shared SDKInitialized flag
 * and fire the callbacks stored by setSDKStartupListener. The container has to be started before
 * the Bootloader lookup, so configureDependencyInjection runs first.
 */
package stone.application

import android.content.Context
import android.util.Log
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys
import org.koin.core.annotation.KoinInternalApi
import stone.application.bootloader.Bootloader
import stone.converter.LoggerUserModelConverter
import stone.di.SdkKoinStarter
import stone.di.StoneKoinContext
import stone.logger.LoggerEventEnum
import stone.logger.StoneLogger
import stone.repository.transaction.TransactionRepository
import stone.user.UserModel
import stone.utils.Stone
import stone.utils.extensions.performsAvoidingExceptions
import stone.utils.keys.KeyUtil
import stone.utils.keys.StoneKeyType

object StoneStart {

    /**
     * A successful boot sets this to true and a failed one sets it to false; setSDKStartupListener
     * reads it to decide whether to answer at once.
     */
    var SDKInitialized = false
    private var onBootSuccessCallback: (() -> Unit)? = null
    private var onBootErrorCallback: (() -> Unit)? = null

    private val logger: StoneLogger by lazy { StoneLogger.getLogger("StoneStart") }

    /**
     * This is internal and mutable so the starter can be replaced; every container lookup in this
     * object goes through it.
     */
    internal var sdkKoinStarter: StoneKoinContext = SdkKoinStarter()

    @OptIn(KoinInternalApi::class)
    @JvmStatic
    @JvmOverloads
    fun init(context: Context,
             stoneKeys: Map<StoneKeyType, String> = KeyUtil.getDefaultKeys(),
             acquirerGateway: AcquirerGateway = AcquirerGateway.STONE): List<UserModel>? {
        Log.v("StoneStart", "init()")

        configureDependencyInjection(context)

        // Each key comes from stoneKeys when present and from KeyUtil otherwise, so a partial map
        // works: a map holding only HMAC_KEY takes the other four keys from KeyUtil.
        SdkConfiguration.init(
                context = context,
                securityKeys = SecurityKeys(
                        hmacClientKey = stoneKeys[StoneKeyType.HMAC_KEY] ?: KeyUtil.getClientKey(),
                        hmacClientSalt = stoneKeys[StoneKeyType.HMAC_SALT] ?: KeyUtil.getSalt(),
                        owlEmailKey = stoneKeys[StoneKeyType.OWL_EMAIL_KEY]
                                ?: KeyUtil.getOwlEmailKey(),
                        qrcodeAuthorization = stoneKeys[StoneKeyType.QRCODE_AUTHORIZATION]
                                ?: KeyUtil.getQRCodeAuthorization(),
                        qrcodeProviderId = stoneKeys[StoneKeyType.QRCODE_PROVIDERID]
                                ?: KeyUtil.getQRCodeProviderId()
                ),
                gateway = acquirerGateway
        )

        logger.info(LoggerEventEnum.EVENT_INITIALIZE_MOBILE_SDK.name)
        logger.debug("STONE SDK: v{}", Stone.getSdkVersion())

        // The error handler is also the recovery block, so a throw while resolving or running the
        // Bootloader ends the same way as a reported boot failure.
        logger.performsAvoidingExceptions(
                code = {
                    sdkKoinStarter.get()
                            .scopeRegistry
                            .rootScope
                            .get<Bootloader>()
                            .execute(
                                    onSuccess = this::handleSDKBootAsComplete,
                                    onError = this::handleSDKBootWithError
                            )
                },
                recoveryBlock = this::handleSDKBootWithError
        )

        val sessionApplication = Stone.sessionApplication
        val userModelList = sessionApplication?.userModelList

        sendInitializedSuccessfullyEvent(userModelList)

        // An empty list is returned as null, so callers see a single no-users case; the result is
        // traced before it is returned.
        return (if (userModelNullOrEmpty(userModelList)) null else userModelList)
                .also { logger.trace("init() = {}", it) }
    }

    fun setSDKStartupListener(listener: OnInitializeListener) {
        // If boot has already succeeded, the listener is answered immediately; otherwise both
        // callbacks are stored, replacing any earlier listener's.
        if (SDKInitialized) listener.onSuccess()
        else {
            onBootSuccessCallback = { listener.onSuccess() }
            onBootErrorCallback = { listener.onError() }
        }
    }

    private fun handleSDKBootAsComplete() {
        SDKInitialized = true
        onBootSuccessCallback?.invoke()
        // Each handler clears only its own callback, so a stored callback fires at most once.
        onBootSuccessCallback = null
    }

    private fun handleSDKBootWithError(throwable: Throwable) {
        SDKInitialized = false
        onBootErrorCallback?.invoke()
        onBootErrorCallback = null
        logger.error(throwable.message, throwable)
    }

    /**
     * The TransactionRepository of the SDK's container, for providers built without one; null
     * before init has started the container.
     */
    @JvmStatic
    fun getTransactionRepositoryOrNull(): TransactionRepository? =
        sdkKoinStarter.getOrNull()?.getOrNull<TransactionRepository>()

    private fun userModelNullOrEmpty(listUserModel: List<UserModel>?): Boolean {
        return listUserModel == null || listUserModel.isEmpty()
    }

    private fun sendInitializedSuccessfullyEvent(userModelList: List<UserModel>?) {
        LoggerUserModelConverter.from(userModelList).run {
            logger.info(this.toString())
        }
    }

    private fun configureDependencyInjection(context: Context) {
        // The application context is passed so the container does not hold on to a shorter-lived
        // caller Context such as an Activity.
        sdkKoinStarter.start(context.applicationContext)
    }

    interface OnInitializeListener {
        fun onSuccess()
        fun onError()
    }
}
