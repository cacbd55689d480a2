/*
 * Holds the facts a terminal reports about itself: serial, maker, model, build numbers, kernel,
 * CPU details, card-reader positions and keyboard type. Only the primary constructor stores
 * values. The five secondary constructors all end there, one of them by way of another, and any
 * value they don't take comes from the companion defaults. Legacy values are mirrored: the build
 * number fills both osBuildNumber and firmwareVersion, and a missing model name falls back to
 * fullDeviceName.
 */
package br.com.calnolio.selvetix.hal.api.settings

/**
 * Default expressions run in parameter order, so firmwareVersion copies osBuildNumber and
 * modelName copies fullDeviceName only when left out; for example, fullDeviceName "X1" with no
 * modelName gives modelName "X1". As a data class, equals, hashCode and copy cover exactly these
 * parameters.
 */
data class DeviceInfo(
    /**
     *  Informacao da serial do equipamento
     *
     *  Nao pode ser nulo
     */
    val serialNumber: String,

    /**
     *  Indica que o terminal utiliza o Android
     *
     *  Nao pode ser nulo
     */
    val isSelveTix: Boolean,

    /**
     * Nome do fabricante do POS
     *
     * Nao pode ser nulo
     */
    val manufacturerName: String,

    /**
     * Nome do terminal. Não seguira nenhum padrao. Feito para o usuario final
     *
     * Nao pode ser nulo
     *
     * Default: ""
     */
    @Deprecated("set 'modelName' and retrieve with 'manufacturerModel'")
    val fullDeviceName: String = "",

    /**
     * OS Build number for device
     *
     * Can't be null.
     *
     * Use it instead of [firmwareVersion].
     *
     */
    @Suppress("unused")
    val osBuildNumber: String,

    /**
     * @see [osBuildNumber]
     *
     */
    @Deprecated("use osBuildNumber instead")
    val firmwareVersion: String = osBuildNumber,

    /**
     * Version name for a terminal.
     *
     * Nao pode ser nulo
     *
     *
     * Default: [fullDeviceName]
     */
    val modelName: String = fullDeviceName,

    /**
     * Extensao do pacote de atualizacao do firmware
     *
     * Default: ".zip"
     */
    val soSupportedExtension: String = DEFAULT_SO_SUPPORTED_EXTENSION,

    /**
     * Kernel version of the device.
     *
     * Default: [KERNEL_UNKNOWN]
     */
    val kernelVersion: String? = KERNEL_UNKNOWN,

    /**
     * Information of Central Processing Unit
     *
     * Default: [generic cpu information][CpuInfoFromExec]
     */
    val cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),

    /**
     * Location of ICC reader
     *
     * Default: [ReaderPosition.RIGHT]
     */
    val iccReaderPosition: ReaderPosition = defaultIccReaderPosition,

    /**
     * Location of MAG reader
     *
     * Default: [ReaderPosition.TOP]
     */
    val magReaderPosition: ReaderPosition = defaultMagReaderPosition,

    /**
     * Location of NFC reader
     *
     * Default: [ReaderPosition.TOP]
     */
    val nfcReaderPosition: ReaderPosition = defaultNfcReaderPosition,

    /**
     * Keyboard type.
     *
     * Default: [KeyboardType.NONE]
     */
    val keyboardType: KeyboardType = defaultKeyboardType,

    /**
     * Custom resource version for device.
     *
     * Default: [CUSTOM_RESOURCE_UNKNOWN]
     */
    val customResourceVersion: String = CUSTOM_RESOURCE_UNKNOWN
) {

    /**
     * Sends firmwareVersion into both build-number slots and reuses fullDeviceName as the model
     * name, so getManufacturerModel still shows the device name; every other value keeps its
     * default.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String
    ) : this(
        serialNumber, isSelveTix, manufacturerName, fullDeviceName, firmwareVersion, firmwareVersion, fullDeviceName
    )

    /**
     * Like the five-argument form but with its own model name; the kernel and reader values it
     * names equal the primary defaults, and cpuInfo, keyboardType, soSupportedExtension and
     * customResourceVersion stay at their defaults.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String,
        modelName: String
    ) : this(
        serialNumber,
        isSelveTix,
        manufacturerName,
        fullDeviceName,
        firmwareVersion,
        firmwareVersion,
        modelName,
        kernelVersion = KERNEL_UNKNOWN,
        iccReaderPosition = defaultIccReaderPosition,
        magReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition = defaultNfcReaderPosition
    )

    /**
     * The positional call matches the constructor below, because the eighth argument, a nullable
     * kernel version, can't fill the primary's String soSupportedExtension; that constructor then
     * forwards with keyboardType fixed to the default. This modelName default sits before the
     * required kernelVersion, so callers get it only by naming later arguments.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String,
        modelName: String = fullDeviceName,
        kernelVersion: String?,
        cpuInfo: CpuInfo,
        iccReaderPosition: ReaderPosition,
        magReaderPosition: ReaderPosition,
        nfcReaderPosition: ReaderPosition
    ) : this(
        serialNumber,
        isSelveTix,
        manufacturerName,
        fullDeviceName,
        firmwareVersion,
        firmwareVersion,
        modelName,
        kernelVersion,
        cpuInfo,
        iccReaderPosition,
        magReaderPosition,
        nfcReaderPosition,
        defaultKeyboardType
    )

    /**
     * A call that supplies no build number can match only this constructor, since all the others
     * require one; firmwareVersion then defaults to "", so osBuildNumber and firmwareVersion are
     * both stored empty.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String = "",
        firmwareVersion: String = "",
        modelName: String = fullDeviceName,
        kernelVersion: String? = KERNEL_UNKNOWN,
        cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
        iccReaderPosition: ReaderPosition = defaultIccReaderPosition,
        magReaderPosition: ReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition: ReaderPosition = defaultNfcReaderPosition,
        keyboardType: KeyboardType = defaultKeyboardType

    ) : this(
        serialNumber = serialNumber,
        isSelveTix = isSelveTix,
        manufacturerName = manufacturerName,
        fullDeviceName = fullDeviceName,
        osBuildNumber = firmwareVersion,
        firmwareVersion = firmwareVersion,
        modelName = modelName,
        kernelVersion = kernelVersion,
        cpuInfo = cpuInfo,
        iccReaderPosition = iccReaderPosition,
        magReaderPosition = magReaderPosition,
        nfcReaderPosition = nfcReaderPosition,
        keyboardType = keyboardType
    )

    /**
     * Forwards every value by name, but soSupportedExtension can't be set here and stays ".zip",
     * and customResourceVersion is fixed to CUSTOM_RESOURCE_UNKNOWN.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String = "",
        osBuildNumber: String,
        firmwareVersion: String = osBuildNumber,
        modelName: String = fullDeviceName,
        kernelVersion: String? = KERNEL_UNKNOWN,
        cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
        iccReaderPosition: ReaderPosition = defaultIccReaderPosition,
        magReaderPosition: ReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition: ReaderPosition = defaultNfcReaderPosition,
        keyboardType: KeyboardType = defaultKeyboardType
    ) : this(
        serialNumber = serialNumber,
        isSelveTix = isSelveTix,
        manufacturerName = manufacturerName,
        fullDeviceName = fullDeviceName,
        osBuildNumber = osBuildNumber,
        firmwareVersion = firmwareVersion,
        modelName = modelName,
        kernelVersion = kernelVersion,
        cpuInfo = cpuInfo,
        iccReaderPosition = iccReaderPosition,
        magReaderPosition = magReaderPosition,
        nfcReaderPosition = nfcReaderPosition,
        keyboardType = keyboardType,
        customResourceVersion = CUSTOM_RESOURCE_UNKNOWN
    )

    /**
     * Joins with one space, so maker "Maker" and model "X1" give "Maker X1"; an empty modelName
     * gives "Maker " with a trailing space.
     */
    fun getManufacturerModel(): String {
        return this.manufacturerName + " " + this.modelName
    }

    companion object {
        /**
         * Stored when kernelVersion is omitted; an explicit null stays null because the property
         * is nullable.
         */
        const val KERNEL_UNKNOWN = "KERNEL_UNKNOWN"
        const val DEFAULT_SO_SUPPORTED_EXTENSION: String = ".zip"
        const val CUSTOM_RESOURCE_UNKNOWN = "CUSTOM_RESOURCE_UNKNOWN"
        /**
         * These internal defaults can't be read outside this module; other code sees them only
         * through the values the constructors fill in.
         */
        internal val defaultIccReaderPosition: ReaderPosition = ReaderPosition.RIGHT
        internal val defaultMagReaderPosition: ReaderPosition = ReaderPosition.TOP
        internal val defaultNfcReaderPosition: ReaderPosition = ReaderPosition.TOP
        internal val defaultKeyboardType: KeyboardType = KeyboardType.NONE
        /**
         * The argument passed to CpuInfoFromExec whenever cpuInfo is left at its default.
         */
        const val SENSOR_TEMP_DEFAULT: String = "pa_therm0"
    }
}
