/*
 * Activates and deactivates merchant codes as a background job run by BaseProvider. Each public
 * call sets `method` and the data it needs, then calls super.execute(). doInBackground then hands
 * off through handleActivation to the matching routine. Activation removes duplicate codes, checks
 * each one and calls the remote activation API, blocking on a latch for each code. It saves the
 * collected UserModels to the shared session list and merchantRepository only if every code
 * succeeds. Outcomes are reported through `success` and `errorsList`, and the callback is posted
 * to the UI thread when the context is an Activity.
 */
package stone.providers

import android.app.Activity
import android.content.Context
import android.os.Build

import br.com.calnolio.sdk.android.activation.domain.model.api.ActivationApi
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.domain.model.api.request.PinPadInfo
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException

import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch

import stone.application.StoneStart
import stone.application.enums.ErrorsEnum
import stone.database.transaction.InternalTransactionDAO
import stone.exception.ConnectionNotFoundException
import stone.exception.InvalidStoneCodeException
import stone.exception.UserNotActivatedException
import stone.logger.LoggerEventEnum
import stone.logger.StoneLogger
import stone.providers.model.activation.ActivationPinPadInfo
import stone.providers.model.activation.ActivationRequest
import stone.repository.merchant.MerchantRepository
import stone.user.UserModel
import stone.utils.ConnectionValidator
import stone.utils.Stone
import stone.utils.extensions.fillActivationMerchant

class ActiveApplicationProvider : BaseProvider {

    /**
     * Target of a single-code deactivation; only deactivate(String) sets it, and
     * deactivateStoneCode reads it.
     */
    private var stoneCode: String? = null
    /**
     * Selects the routine that doInBackground runs, so every public entry point sets it before
     * calling super.execute().
     */
    private var method = METHOD_ACTIVATE
    /**
     * Models from successful remote activations in the current run. They are persisted only by
     * saveActivationData, after the whole loop has finished.
     */
    private val userModelListToSave = ArrayList<UserModel>()
    /**
     * Session-wide list shared through Stone.sessionApplication. Changes made here are what
     * isAlreadyActivated and both deactivation routines see.
     */
    private val userModelList = Stone.sessionApplication.userModelList
    private val merchantRepository: MerchantRepository = StoneStart.sdkKoinStarter.get().get()
    /**
     * The deprecated execute() dereferences this with !!, so it must already be set by the
     * deprecated constructor or by an earlier activate call.
     */
    private var stoneCodesToActivate: List<String>? = null
    /**
     * @param [context] An application context.
     */
    constructor(context: Context) : super(context) {}

    @Deprecated("")
    constructor(context: Context, stoneCodeList: List<String>) : this(context) {
        stoneCodesToActivate = stoneCodeList
    }

    /**
     * Asynchronously activate the application with the provided StoneCodes.
     *
     * @param [stoneCodeList] [List] of StoneCodes to be activated with application.
     */
    fun activate(stoneCodeList: List<String>) {
        logger.trace("activate(stoneCodeList = {})", stoneCodeList)
        // Blank entries are dropped, e.g. ["", " ", "123456789"] becomes ["123456789"].
        val filteredStoneCodeList = stoneCodeList
            .filterNot { code: String -> code.isBlank() }

        // Verifies if at least one StoneCode was provided
        if (filteredStoneCodeList.isEmpty()) {
            // With no usable code, the method fails at once: no background work starts and the
            // callback is invoked directly with INVALID_STONE_CODE_OR_UNKNOWN.
            success = false
            errorsList.add(ErrorsEnum.INVALID_STONE_CODE_OR_UNKNOWN)
            tryCloseDialog()
            callStoneCallBack()
            return
        }
        // Only the first remaining code is passed to setUserModel, before the background run
        // begins.
        setUserModel(filteredStoneCodeList[0])
        stoneCodesToActivate = filteredStoneCodeList
        method = METHOD_ACTIVATE
        super.execute()
    }

    /**
     * setUserModel runs here with the raw code. A blank code is then filtered out by the list
     * overload, which reports INVALID_STONE_CODE_OR_UNKNOWN.
     */
    fun activate(stoneCode: String) {
        setUserModel(stoneCode)
        activate(listOf(stoneCode))
    }

    /**
     * Deactivates all Activated StoneCodes.
     */
    fun deactivate() {
        logger.trace("deactivate()")
        // Clears every activated code rather than one; see deactivateStoneCodes.
        method = METHOD_DEACTIVATE
        super.execute()
    }

    /**
     * @param [stoneCode] StoneCode to be deactivated
     */
    fun deactivate(stoneCode: String) {
        logger.trace("deactivate(stoneCode = {})", stoneCode)
        this.stoneCode = stoneCode
        method = METHOD_DEACTIVATE_ONLY_ONE
        super.execute()
    }

    override fun doInBackground(vararg params: Any?): Any? {
        logger.trace("doInBackground()")
        // The base check runs first. If it returns false, the current `success` value is returned
        // and no operation is attempted; otherwise null is returned after the operation.
        return if (super.doInBackground(*params) as Boolean) {
            // This mode records NOT_STONE_POS_OR_POS_MISCONFIGURED instead of activating, and is
            // intercepted before handleActivation is reached.
            if (method == METHOD_ACTIVATE_STONE_POS) {
                handleStonePOSNotExistentOrMisconfigured()
                logger.trace("doInBackground() = {}", null)
                return null
            }
            handleActivation()
            logger.trace("doInBackground() = {}", null)
            return null
        } else success
    }

    private fun handleStonePOSNotExistentOrMisconfigured() {
        errorsList.add(ErrorsEnum.NOT_STONE_POS_OR_POS_MISCONFIGURED)
        logger.error(ErrorsEnum.NOT_STONE_POS_OR_POS_MISCONFIGURED.toString())
        success = false
        tryCloseDialog()
    }

    /**
     * Runs the stone-codes operation selected by [method].
     */
    private fun handleActivation(): Any? {
        // An unrecognised `method` value does nothing and leaves `success` unchanged.
        return when (method) {
            METHOD_ACTIVATE, METHOD_ACTIVATE_STONE_POS -> activateStoneCodes()
            METHOD_DEACTIVATE -> deactivateStoneCodes()
            METHOD_DEACTIVATE_ONLY_ONE -> deactivateStoneCode()
            else -> null
        }
    }

    private fun activateStoneCodes() {
        executeStandaloneActivation()
    }

    /**
     * Make the standalone application activation from StoneCodes informed.
     */
    private fun executeStandaloneActivation() {
        try {
            // If this throws ConnectionNotFoundException, no code is attempted and
            // CONNECTION_NOT_FOUND is recorded.
            ConnectionValidator(context).testConnection()

            /*verifies repeated stoneCodes in the list*/
            val stoneCodeSet = HashSet(stoneCodesToActivate)
            for (currentStoneCode in stoneCodeSet) {
                // A code already in the session list is skipped silently, without adding an error.
                if (isAlreadyActivated(currentStoneCode)) {
                    continue
                }
                // isValidStoneCode throws instead of returning false. One bad code therefore ends
                // the loop, and codes activated remotely earlier in the loop are not saved
                // locally.
                if (isValidStoneCode(currentStoneCode)) {
                    logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_ACTIVATE, currentStoneCode)
                    callActivate(currentStoneCode)
                }
            }
            // Reached only when every code passed, so a partial run saves nothing.
            saveActivationData()
            success = true
        } catch (e: ConnectionNotFoundException) {
            errorsList.add(ErrorsEnum.CONNECTION_NOT_FOUND)
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_ACTIVATE,
                LoggerEventEnum.ERROR_ACTIVATE_INFO,
                e,
                errorsList,
                stoneCodesToActivate
            )
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.GENERIC_ERROR)
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_ACTIVATE,
                LoggerEventEnum.ERROR_ACTIVATE_INFO,
                e,
                errorsList,
                stoneCodesToActivate
            )
        }
        // Runs after both the success path and the failure paths.
        tryCloseDialog()
    }

    @Throws(FileNotFoundException::class)
    private fun saveActivationData() {

        logger.trace("saveActivationData()")

        // The session list is updated before the repository, so if a save throws, the in-memory
        // list already contains the new models.
        userModelList.addAll(userModelListToSave)
        userModelListToSave.forEach { userModel: UserModel ->
            merchantRepository.save(userModel)
        }

        logger.trace("saveActivationData")
    }

    private fun deactivateStoneCodes(): Any? {
        try {
            // Clears the session list in every case, but deletes stored merchants only when
            // currentUserModel is non-null. On failure, nothing is added to errorsList and
            // `success` is left as it was.
            logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_DEACTIVATE, currentUserModel)
            userModelList.clear()
            if (currentUserModel != null) {
                merchantRepository.deleteAll()
            }
            success = true
            logger.logInfo(LoggerEventEnum.EVENT_DEACTIVATE_SUCCESS, currentUserModel)
        } catch (e: Exception) {
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_DEACTIVATE,
                LoggerEventEnum.ERROR_DEACTIVATE_INFO,
                e,
                errorsList,
                currentUserModel
            )
        }
        tryCloseDialog()
        return null
    }

    private fun deactivateStoneCode(): Any? {
        try {
            var user: UserModel? = null
            // Linear search by stoneCode equality; the first match wins.
            for (userModel in userModelList) {
                if (userModel.stoneCode == stoneCode) {
                    logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_DEACTIVATE, currentUserModel)
                    // Stored transactions for the merchant's saleAffiliationKey are deleted before
                    // the model is removed. They stay deleted even if a later step throws.
                    InternalTransactionDAO(context).deleteBySak(userModel.saleAffiliationKey)
                    user = userModel
                    break
                }
            }
            if (user == null) {
                // An unknown code ends with both INVALID_STONECODE and, from the catch below,
                // GENERIC_ERROR.
                errorsList.add(ErrorsEnum.INVALID_STONECODE)
                throw InvalidStoneCodeException("Stonecode doesn't exist in the list of activated stonecodes!")
            }
            userModelList.remove(user)
            merchantRepository.delete(user.stoneCode)
            success = true
            logger.logInfo(LoggerEventEnum.EVENT_DEACTIVATE_SUCCESS, currentUserModel)
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.GENERIC_ERROR)
            logger.error(e.message, e)
            logger.logError(
                LoggerEventEnum.ERROR_DEACTIVATE,
                LoggerEventEnum.ERROR_DEACTIVATE_INFO,
                e,
                errorsList,
                currentUserModel
            )
        }
        tryCloseDialog()
        return null
    }

    @Deprecated("Use activate() or deactivate() instead")
    override fun execute() {
        // Throws NullPointerException if no code list was ever provided.
        activate(stoneCodesToActivate!!)
    }

    @Throws(Exception::class)
    private fun callActivate(stoneCode: String) {
        // The model is filled in from the API result and from device data, and is queued only if
        // neither callback reported an error.
        val userModel = UserModel()
        val activationPinPadInfo: PinPadInfo = ActivationPinPadInfo(context)
        val activationRequest: Activation = ActivationRequest(stoneCode, activationPinPadInfo)
        val activationApi = ActivationApi.get()
        // Blocks until one of the callbacks below reports the outcome
        val doneExecution = CountDownLatch(1)
        var activationError: Throwable? = null
        // The callbacks may run on another thread. countDown before await makes their writes to
        // activationError and userModel visible once await returns.
        activationApi.activate(
            activationRequest,
            { result: Result ->
                logger.error("activation result: $result")
                when (result) {
                    is Result.Success -> {
                        userModel.fillActivationMerchant(result.merchant)
                    }
                    is Result.Error -> {
                        // A declined activation records an error and becomes a
                        // UserNotActivatedException, which is thrown after the latch opens.
                        errorsList.add(ErrorsEnum.COULD_NOT_ACTIVATE_WITH_ACCEPTOR_CONFIGURATION_UPDATE_DATA_NULL)
                        activationError = UserNotActivatedException(result.additionalInfo)
                    }
                }
                doneExecution.countDown()
            },
            { throwable: Throwable ->
                activationError = if ((throwable is ConnectException) || (throwable is ReadException)) {
                    throwable.cause!!
                } else {
                    throwable
                }
                doneExecution.countDown()
            }
        )
        // Waits with no timeout, so the thread stays blocked until one callback counts down.
        doneExecution.await()
        // Rethrown errors reach the generic catch in executeStandaloneActivation.
        activationError?.let { throw it }
        // Device details are recorded only for codes the API accepted.
        userModel.userPhone.merchantAndroidVersion = Build.VERSION.RELEASE
        userModel.userPhone.merchantPhoneFactory = Build.MANUFACTURER
        userModel.userPhone.merchantPhoneModel = Build.MODEL
        userModel.merchantPassword = "1234"
        userModel.stoneCode = stoneCode
        // Queued only; saveActivationData persists the model once every code has been processed.
        userModelListToSave.add(userModel)
        logger.logInfo(LoggerEventEnum.EVENT_ACTIVATE_SUCCESS, stoneCode)
    }

    /**
     * Checks if the StoneCode has 9 characters.
     *
     * @param [currentStoneCode] StoneCode informed.
     * @return A boolean indicating if this stoneCode is valid.
     */
    @Throws(InvalidStoneCodeException::class)
    private fun isValidStoneCode(currentStoneCode: String): Boolean {
        // Length must be exactly 9: "12345678" and "1234567890" both throw.
        if (currentStoneCode.length != 9) {
            errorsList.add(ErrorsEnum.INVALID_STONECODE)
            throw InvalidStoneCodeException("Your Stone Code exceeded 9 characters.")
        }
        return true
    }

    private fun isAlreadyActivated(stoneCode: String): Boolean {
        // Membership is decided by stoneCode equality alone.
        for (userModel in userModelList) {
            if (stoneCode == userModel.stoneCode) {
                return true
            }
        }
        return false
    }

    override fun callStoneCallBack() {
        // When the context is an Activity, the base callback is posted to its UI thread; otherwise
        // it runs on the calling thread.
        if (context is Activity) {
            (context as Activity).runOnUiThread { super.callStoneCallBack() }
        } else {
            super.callStoneCallBack()
        }
    }

    companion object {
        /**
         * Values stored in `method`, which handleActivation and doInBackground branch on.
         */
        private const val METHOD_ACTIVATE = 1
        private const val METHOD_DEACTIVATE = 2
        private const val METHOD_DEACTIVATE_ONLY_ONE = 3
        private const val METHOD_ACTIVATE_STONE_POS = 4

        /** Instance of [StoneLogger].  */
        private val logger = StoneLogger.getLogger(
            ActiveApplicationProvider::class.java.simpleName
        )
    }
}
