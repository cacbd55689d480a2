package br.com.calnolio.pay.core;

import android.content.Context;

import br.com.calnolio.pay.core.helper.TerminalSettingsManagerHelper;
import br.com.calnolio.pay.core.resolver.DeviceDependencyResolver;
import br.com.calnolio.pay.core.resolver.PaymentDependencyResolver;
import br.com.calnolio.payment.domain.PaymentFlowAdapter;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.CtlsParametersExpressPay;
import br.com.calnolio.payment.domain.datamodel.CtlsParametersPayPass;
import br.com.calnolio.payment.domain.datamodel.CtlsParametersPaywave;
import br.com.calnolio.payment.domain.datamodel.TerminalInfo;
import br.com.calnolio.payment.domain.exception.MifareNotImplementedPalException;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.interfaces.AndroidDeviceInfo;
import br.com.calnolio.payment.domain.interfaces.device.DeviceDependencyProvider;
import br.com.calnolio.payment.domain.pin.PinLayoutHandler;
import br.com.calnolio.payment.domain.wrapper.AndroidDeviceInfoWrapper;
import br.com.calnolio.selvetix.hal.api.mifare.Mifare;

import java.lang.reflect.InvocationTargetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main stone pay core interface. Payment, system and printer accesses are
 * split into one provider for each function. To use this core on your
 * application you must choose which device you are using, by initializing the
 * core with the particular implementation of the
 * {@link DeviceDependencyProvider}.
 */
public class PAL {

    private static Logger logger = LoggerFactory.getLogger(PAL.class.getSimpleName());
    private static boolean isInitialized = false;

    private static PaymentFlowAdapter paymentFlowAdapter;

    private static DeviceDependencyProvider deviceDependencyProvider;
    private static AndroidDeviceInfo androidDeviceInfo;

    private static PaymentProvider paymentProvider;
    private static PrinterProvider printerProvider;
    private static SystemConfigProvider systemConfigProvider;
    private static MifareProvider mifareProvider;
    private static TerminalSettingsManagerHelper terminalSettings;

    private PAL() {
    }

    /**
     * Initializes the PAL with a DeviceDependencyProvider.
     *
     * @param context Application's context
     * @param deviceDependencyProvider The DeviceProvider that should be used
     * with this core.
     * @return the result of {@link #initialize(Context)}
     */
    public static int initializeByDevice(Context context, DeviceDependencyProvider deviceDependencyProvider) {
        PAL.deviceDependencyProvider = deviceDependencyProvider;
        return initialize(context);
    }

    /**
     * Initializes the PAL with default terminal settings.
     *
     * @param context Application's context
     * @return 0 on success, otherwise an error code
     */
    public static int initialize(Context context) {

        return initialize(PAL.getTerminalInfo(), context);
    }

    /**
     * Initializes the PAL with the specified terminal information.
     *
     * @param terminalInfo Terminal parameters passed to the payment flow
     * @param context Application's context
     * @return 0 on success, otherwise an error code
     */
    public static synchronized int initialize(TerminalInfo terminalInfo, Context context) {
        logger.trace("initialize(terminalInfo = {}, context = {})", terminalInfo, context);

        // Initialization loads classes by name and binds device services, so it is refused on the
        // main thread with -109.
        if (LooperManager.isMainLooper()) {
            logger.trace("Error: The thread in use is the main thread!");
            return PALResultCode.PalErrorCode.PAL_INIT_ERROR;
        }

        // A second call after success returns -107 and leaves the existing adapters untouched.
        if (isInitialized) {
            return PALResultCode.PalErrorCode.PAL_ALREADY_INITIALIZED;
        }

        int result;

        // Keeps an instance injected through setAndroidDeviceInfo; the default wrapper is created
        // only when none was set.
        if (androidDeviceInfo == null) {
            androidDeviceInfo = new AndroidDeviceInfoWrapper(context);
        }

        PinLayoutHandler pinLayoutHandler = new PinLayoutHandler(context, androidDeviceInfo.getMainHandler());

        logger.debug("Initializing PAL");
        // Classes are resolved by name; the device provider is resolved only when none was
        // injected through initializeByDevice.
        try {
            String selvetix = "br.com.calnolio.selvetix.emv.SelveTixWrapper";
            paymentFlowAdapter = PaymentDependencyResolver.resolvePaymentFlowAdapter(selvetix, pinLayoutHandler);

            if (deviceDependencyProvider == null) {
                String pal_selvetix = "br.com.calnolio.selvetix.pal.hal.adapter.DeviceProviderAdapter";
                deviceDependencyProvider = DeviceDependencyResolver.resolveDeviceDependencyProviderAdapter(pal_selvetix, context);
            }

            // Needs both the adapter and the provider resolved above, because it wires the
            // provider's APIs into the adapter.
            PAL.initializeDependencies(context);

            // The adapter receives terminal data only after its APIs are set.
            paymentFlowAdapter.init(terminalInfo);

            // Set only after every step succeeds; any exception leaves the PAL uninitialized.
            isInitialized = true;
            result = PALResultCode.SUCCESS;

        } catch (ClassNotFoundException | NoSuchMethodException e) {

            logger.error("Unable to load " + androidDeviceInfo.getModel() + " dependencies." + e.getMessage(), e);
            result = PALResultCode.PalErrorCode.PAL_MISSING_DEVICE_DEPENDENCY;
            e.printStackTrace();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {

            logger.error("Unable to load " + androidDeviceInfo.getModel(), e);
            result = PALResultCode.PalErrorCode.PAL_INIT_ERROR;
        } catch (Exception e) {

            logger.error(e.getMessage(), e);
            result = PALResultCode.UNKNOWN_ERROR;
        }
        logger.trace("initialize = {}", result);
        return result;
    }

    /**
     * Loads the terminal settings before the adapter is wired; getPaymentProvider later passes
     * them to PaymentProvider.
     */
    private static void initializeDependencies(Context context) {
        terminalSettings = PaymentProvider.getTerminalSettingsManager(context);

        paymentFlowAdapter.setPaymentApi(deviceDependencyProvider.getPaymentApi());
        paymentFlowAdapter.setSettingsApi(deviceDependencyProvider.getSettingsApi());
        paymentFlowAdapter.setNetworkApi(deviceDependencyProvider.getNetworkApi());
        paymentFlowAdapter.setPrinterApi(deviceDependencyProvider.getPrinterApi());
        paymentFlowAdapter.setInstallerApi(deviceDependencyProvider.getInstallerApi());
    }

    /**
     * Stops the PAL and all its dependencies.
     */
    public static void finish() {

        // Does nothing unless initialized. If adapter.finish throws, every field keeps its value
        // and isInitialized stays true.
        if (isInitialized) {

            try {
                paymentFlowAdapter.finish();
                // androidDeviceInfo is not cleared here, so it carries over to the next initialize.
                paymentFlowAdapter = null;
                mifareProvider = null;
                terminalSettings = null;
                paymentProvider = null;
                printerProvider = null;
                systemConfigProvider = null;
                deviceDependencyProvider = null;
                isInitialized = false;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Configures a custom AndroidDeviceInfo for this PAL instance. This method
     * must be called before initializing the PAL.
     *
     * @param androidDeviceInfo The AnrdoidDeviceInfo that should be used in this
     * PAL.
     */
    public static void setAndroidDeviceInfo(AndroidDeviceInfo androidDeviceInfo) {

        // Has effect only before the first initialize, because initialize creates a default only
        // while this field is null.
        PAL.androidDeviceInfo = androidDeviceInfo;
    }

    /**
     * Gets the payment provider from this core instance.
     *
     * @return {@link PaymentProvider}
     * @throws PalException if the PAL is not initialized
     */
    public static PaymentProvider getPaymentProvider() throws PalException {

        if (!isInitialized) {
            // Every getter uses the same code pair when called before a successful initialize.
            throw new PalException(PALResultCode.PAL_ERROR, PALResultCode.PalErrorCode.PAL_NOT_INITIALIZED);
        }

        // Created lazily and then cached until finish clears it.
        if (paymentProvider == null) {
            paymentProvider = new PaymentProvider(paymentFlowAdapter, terminalSettings);
        }

        return paymentProvider;
    }

    /**
     * Gets the Printer provider from the current PAL instance.
     *
     * @return {@link PrinterProvider}
     * @throws PalException if the PAL is not initialized
     */
    public static PrinterProvider getPrinterProvider() throws PalException {

        if (!isInitialized) {
            throw new PalException(PALResultCode.PAL_ERROR, PALResultCode.PalErrorCode.PAL_NOT_INITIALIZED);
        }

        if (printerProvider == null) {

            printerProvider = new PrinterProvider(deviceDependencyProvider.getPrinterApi());
        }

        return printerProvider;
    }

    /**
     * Gets the Mifare provider from the current PAL instance.
     *
     * @return {@link MifareProvider}
     * @throws PalException if the PAL is not initialized or the device has no Mifare support
     */
    public static MifareProvider getMifareProvider() throws PalException {

        if (!isInitialized) {
            throw new PalException(PALResultCode.PAL_ERROR, PALResultCode.PalErrorCode.PAL_NOT_INITIALIZED);
        }

        if (mifareProvider == null) {
            // Mifare support is optional per device; a null result throws on every call, since
            // nothing is cached.
            Mifare mifare =  deviceDependencyProvider.getMifare();
            if(mifare != null){
                mifareProvider = new MifareProvider(mifare);
            }else{
                throw new MifareNotImplementedPalException();
            }
        }

        return mifareProvider;
    }

    /**
     * Gets the System configuration provider from current PAL instance.
     *
     * @return {@link SystemConfigProvider}
     * @throws PalException if the PAL is not initialized
     */
    public static SystemConfigProvider getSystemConfigProvider() throws PalException {

        if (!isInitialized) {
            throw new PalException(PALResultCode.PAL_ERROR, PALResultCode.PalErrorCode.PAL_NOT_INITIALIZED);
        }

        if (systemConfigProvider == null) {

            systemConfigProvider = new SystemConfigProvider(deviceDependencyProvider.getNetworkApi(),
                    deviceDependencyProvider.getInstallerApi(), deviceDependencyProvider.getSettingsApi());
        }

        return systemConfigProvider;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Default terminal parameters used by initialize(Context). The values are hex or decimal
     * strings handed to the payment flow as they stand.
     */
    private static TerminalInfo getTerminalInfo() {
        return TerminalInfo.builder()
                .isMagStripeFallbackEnabled(false)
                .capabilities("E0F8C8")
                .countryCode("0076")
                .exCapabilities("E000F0A001")
                .isForceOnline("1")
                // Getting PIN is default Enable
                .getDataPin("1")
                .merchantCategoryCode("0986")
                .referCurrCode("0986")
                .referCurrCon("1000")
                .referCurrExp("2")
                .supportPSESelection("1")
                .terminalType("22")
                .transCurrCode("0986")
                .transCurrExp("2")
                .transType("00")
                .merchantId("008A537A32814CC4A18F0C93DC2DEAF1")
                .terminalId("008A537A32814CC4")
                .ctlsParametersPayPass(CtlsParametersPayPass.builder()
                        .magStripeApplicationVersion("0001")
                        .terminalCapabilities("E068C8")
                        .kernelConfiguration("30")
                        .readerContactlessTransactionLimit("10000000")
                        .magStripeCvmCapabilityCvmRequired("20")
                        .magStripeCvmCapabilityNoCvmRequired("0")
                        .securityCapability("C8")
                        .cardDataInputCapability("00")
                        .cvmCapabilityCvmRequired("60")
                        .cvmCapabilityNoCvmRequired("08")
                        .build())
                .ctlsParametersPaywave(CtlsParametersPaywave.builder()
                        .terminalTransactionQualifiers("27A04000")
                        .build())
                .ctlsParametersExpressPay(CtlsParametersExpressPay.builder()
                        .securityCapability("C8")
                        .contactlessReaderCapabilities("C8")
                        .enhancedContactlessReaderCapabilities("D8E00000")
                        .build())
                .build();
    }
}
