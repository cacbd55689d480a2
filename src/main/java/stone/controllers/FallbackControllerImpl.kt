package stone.controllers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton: the timeout passed on the first getInstance call is kept, and later
 * calls with another value get the existing instance unchanged.
 */
class FallbackControllerImpl private constructor(private val defaultTimeoutInSeconds: Int) : FallbackController {
    private val cardReadAttemptTypeStream: PublishSubject<ReadAttemptType> = PublishSubject.create()
    private val cardReadAttemptsCompositeDisposable: CompositeDisposable = CompositeDisposable()

    private var iccTimerDisposable: Disposable? = null
    private var magTimerDisposable: Disposable? = null
    private var fallbackListener: FallbackController.FallbackListener? = null

    private var iccAttempts: Int = 0
    private var isFallbackControlRunning: Boolean = false

    override var fallbackStep = FallbackController.FallbackStep.ICC_STEP
        private set

    private enum class ReadAttemptType {
        ICC,
        MAG
    }

    companion object {
        private const val FIRST_ATTEMPT = 1
        private const val MIN_ICC_ATTEMPTS_REQUIRED = 3
        private var instance: FallbackControllerImpl? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(defaultTimeoutInSeconds: Int = 60): FallbackControllerImpl =
            instance ?: FallbackControllerImpl(defaultTimeoutInSeconds).also { instance = it }
    }

    @Throws(FallbackController.InvalidCardModeException::class)
    override fun handleFallbackFlow(isAnIccTransaction: Boolean) {
        val currentCardMode = if (isAnIccTransaction) ReadAttemptType.ICC else ReadAttemptType.MAG

        if (isNotInFallback()) {
            // If not in fallback and current card is MAG, returns. Can't start fallback with a MAG
            if (currentCardMode == ReadAttemptType.MAG) return
            else {
                configureCardReadAttemptsSubscriptions()
                configureIccAttemptsTimer()
                isFallbackControlRunning = true
            }
        }
        // Emitted after the subscriptions are configured, so the first ICC attempt is seen by
        // them; a PublishSubject does not replay earlier items to later subscribers.
        cardReadAttemptTypeStream.onNext(currentCardMode)
    }

    override fun handleFallbackFlowAndReturnResponse(isAnIccTransaction: Boolean) : FallbackController.FallbackResponse {
        var currentCardMode = ReadAttemptType.MAG

        if(isAnIccTransaction) currentCardMode = ReadAttemptType.ICC

        // This path only arms the ICC timer and never subscribes to the stream; the response is
        // computed synchronously below instead.
        if(isNotInFallback() && currentCardMode == ReadAttemptType.ICC) {
            configureIccAttemptsTimer()
            isFallbackControlRunning = true
        }
        return when {
            // Answer with the appropriate steps for the situation
            // if the card is ICC and the currentFallback step is ICC_STEP
            currentCardMode == ReadAttemptType.ICC &&
                    fallbackStep == FallbackController.FallbackStep.ICC_STEP -> handleIccReadAttempt()

            // If the card is MAG and the currentFallback step is MAG_STEP
            currentCardMode == ReadAttemptType.MAG &&
                    fallbackStep == FallbackController.FallbackStep.MAG_STEP -> retryTransaction()
            // else there is something not allowed. Returns an unknown value
            else -> FallbackController.FallbackResponse.UNKNOWN
        }
    }

    override fun stopFallbackFlow() {
        finishFallbackFlow()
    }

    /**
     * True only after the ICC attempts are used up; fallbackStartingOrStarted is already true from
     * the first ICC attempt.
     */
    override fun isCurrentlyInFallback(): Boolean = fallbackStep == FallbackController.FallbackStep.MAG_STEP

    override fun fallbackStartingOrStarted(): Boolean = isFallbackControlRunning

    override fun getDefaultTimeout(): Int = defaultTimeoutInSeconds

    override fun setFallbackListener(fallbackListener: FallbackController.FallbackListener?) {
        this.fallbackListener = fallbackListener
    }

    override fun removeFallbackListener(fallbackListener: FallbackController.FallbackListener?) {
        // Clears only when the same listener instance is passed, so a stale caller cannot remove a
        // newer listener.
        if (this.fallbackListener == fallbackListener) cleanListener()
    }

    private fun configureCardReadAttemptsSubscriptions() {
        //Listening for ICC card reading attempts
        val iccSubscription =
            cardReadAttemptTypeStream.filter{ it == ReadAttemptType.ICC }.doOnNext {
                // Throwing here ends this subscription through onError, so after one out-of-step
                // ICC read the stream stays unobserved until finishFallbackFlow clears it and a
                // new flow resubscribes.
                if (fallbackStep != FallbackController.FallbackStep.ICC_STEP) throw FallbackController.InvalidCardModeException()
            }.subscribeBy(
                    onError = {
                        fallbackFlowFinishedWithError()
                    },
                    onNext = {
                        handleIccReadAttempt()
                    }
                )

        //Listening for MAG card reading attempts
        val magSubscription =
            cardReadAttemptTypeStream.filter{it == ReadAttemptType.MAG}
                .doOnNext {
                    // Same as the ICC branch: a MAG read outside MAG_STEP reports an error once
                    // and ends this subscription.
                    if(fallbackStep != FallbackController.FallbackStep.MAG_STEP) throw FallbackController.InvalidCardModeException()
                }
                .subscribeBy (
                    onError = {
                        fallbackFlowFinishedWithError()
                    },
                    onNext = {
                        retryTransaction()
                    }
                )

        //Registering all subscriptions
        cardReadAttemptsCompositeDisposable.addAll(iccSubscription, magSubscription)
    }

    /**
     * With MIN_ICC_ATTEMPTS_REQUIRED = 3: attempt 1 returns ON_FALLBACK_CONTROLLER_RUN, attempt 2
     * returns RETRY_TRANSACTION, attempt 3 moves to MAG_STEP and returns ON_FALLBACK_START.
     */
    private fun handleIccReadAttempt() : FallbackController.FallbackResponse {
        // Increase the counter for the ICC attempts
        iccAttempts++

        // If the ICC new counter is greater or equal than the minimum amount of ICC
        // required > make the fallback to continue to the mag process
        // we also need to configureMagAttemptsTimer and send a OnFallbackStart event
        // to let the sdk know that it is finally at the MAG process
        return if (iccAttempts >= MIN_ICC_ATTEMPTS_REQUIRED) {
            fallbackStep = FallbackController.FallbackStep.MAG_STEP
            // Must run before onFallbackStart so the ICC timer is disposed and the MAG timer is
            // armed before the listener reacts.
            configureMagAttemptsTimer()
            onFallbackStart()

            // if the minimum amount of ICC attempts was not reached yet
            // and this is the first attempt,
            } else if (iccAttempts == FIRST_ATTEMPT) {
            // notify the SDK that the fallback flow has been started,
            // so it can start timeout before executing anything else
            onFallbackControllerRun()

            // on any subsequent attempt, ask for the transaction to be retried
            } else {
            retryTransaction()
        }



    }

    /**
     * The timeout counts from the first ICC attempt, not from the last one; further ICC reads do
     * not restart it.
     */
    private fun configureIccAttemptsTimer() {
        iccTimerDisposable = Observable.timer(defaultTimeoutInSeconds.toLong(),
            TimeUnit.SECONDS)// creating our timing observer with the configured timeout.
            .filter{ isFallbackControlRunning }// making sure fallback controller is running
            .filter{ fallbackStep == FallbackController.FallbackStep.ICC_STEP }// making sure we are in the right step
            .subscribeBy (// starting an internal subscription
                onError = {
                    fallbackFlowFinishedWithError()
                },
                onNext = {
                    //verifying if we reached the amount of ICC attempts required or not
                    if(iccAttempts >= MIN_ICC_ATTEMPTS_REQUIRED) {// if we reached it
                        // Change the current fallback step to MAG_STEP
                        // We need to configureMagAttemptsTimer also and tell the sdk the fallback started
                        fallbackStep = FallbackController.FallbackStep.MAG_STEP
                        // Reached only when the third ICC attempt raced the timer; normally
                        // handleIccReadAttempt has already switched step and disposed this timer.
                        configureMagAttemptsTimer()
                        onFallbackStart()
                    } else {//notify the ICC timeout and finish our fallback process
                        iccAttemptsTimeout()
                        // Called after the timeout notification because finishFallbackFlow drops
                        // the listener.
                        finishFallbackFlow()
                    }
                }
            )
    }

    private fun configureMagAttemptsTimer() {
        // Keeps only one timer live, so an expiring ICC timer cannot end a flow that is already in
        // MAG_STEP.
        iccTimerDisposable.disposeIfPossible()// stopping icc observing before continuing
        magTimerDisposable = Observable.timer(defaultTimeoutInSeconds.toLong(),
            TimeUnit.SECONDS)// creating our timing observer with the configured timeout.
            .filter{isFallbackControlRunning}// making sure fallback controller is running
            .filter{ fallbackStep == FallbackController.FallbackStep.MAG_STEP}// making sure we are in the right step
            .subscribeBy (// starting an internal subscription
                onError = {
                    fallbackFlowFinishedWithError()
                },
                onNext = {
                    magAttemptsTimeout()
                    finishFallbackFlow()
                }
            )
    }

    /**
     * Resets all state to the initial ICC_STEP, so the next ICC read starts a new flow with a zero
     * attempt count.
     */
    private fun finishFallbackFlow() {
        //Stopping current flows
        cardReadAttemptsCompositeDisposable.clear()
        iccTimerDisposable?.disposeIfPossible()
        magTimerDisposable?.disposeIfPossible()

        //Resetting the fallback values to work again
        isFallbackControlRunning = false
        iccAttempts = 0
        fallbackStep = FallbackController.FallbackStep.ICC_STEP
        // The listener is dropped on every finish, including timeouts and stopFallbackFlow, so
        // callers must set it again for each flow.
        cleanListener()
    }

    // Listener methods to notify the user
    private fun onFallbackControllerRun() : FallbackController.FallbackResponse {
        this.fallbackListener?.onFallbackControllerRun()
        return FallbackController.FallbackResponse.ON_FALLBACK_CONTROLLER_RUN
    }
    private fun retryTransaction() : FallbackController.FallbackResponse {
        this.fallbackListener?.retryTransaction()
        return FallbackController.FallbackResponse.RETRY_TRANSACTION
    }
    private fun onFallbackStart() : FallbackController.FallbackResponse {
        this.fallbackListener?.onFallbackStart()
        return FallbackController.FallbackResponse.ON_FALLBACK_START
    }
    private fun iccAttemptsTimeout() : FallbackController.FallbackResponse {
        this.fallbackListener?.iccAttemptsTimeout()
        return FallbackController.FallbackResponse.ICC_ATTEMPTS_TIMEOUT
    }
    private fun magAttemptsTimeout() : FallbackController.FallbackResponse {
        this.fallbackListener?.magAttemptsTimeout()
        return FallbackController.FallbackResponse.MAG_ATTEMPTS_TIMEOUT
    }
    private fun fallbackFlowFinishedWithError() : FallbackController.FallbackResponse {
        this.fallbackListener?.fallbackFlowFinishedWithError()
        return FallbackController.FallbackResponse.FALLBACK_FLOW_FINISHED_WITH_ERROR
    }

    //Extension functions to simplify the handling of RxJava disposables
    private fun Disposable?.isNotDisposed(): Boolean =
        this != null && !this.isDisposed

    /**
     * Safe on null or already-disposed timers, which lets finishFallbackFlow run more than once.
     */
    private fun Disposable?.disposeIfPossible() {
        if (this.isNotDisposed()) {
            this?.dispose()
        }
    }

    private fun isNotInFallback() = !isFallbackControlRunning

    private fun cleanListener() {
        this.fallbackListener = null
    }
}
