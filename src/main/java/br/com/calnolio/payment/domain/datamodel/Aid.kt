/*
 * Holds one table record for an application identifier as an immutable-looking data class and
 * produces its text form through a generated serialize extension. Callers usually fill an
 * AidBuilder, which keeps most values as strings, and then call build(), which turns the numeric
 * ones into Ints and leaves every unset Aid parameter at its default. After construction,
 * bcSerialize() writes the record, and the String getters expose the Int limits in text form. The
 * builder has no ordering rules between setters, but every numeric string must hold a valid
 * integer before build() is called.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.tables.BaseTable
import br.com.calnolio.selvetix.bcap.compiler.generated.serialize

/**
 * Constructor parameters with defaults are filled in whenever a caller leaves them out, and the
 * builder never passes recordSize, tabId, defaultApplication, version2, version3, reserved,
 * authorizationResponseCode or ctlsSelectionMode, so built records always carry those defaults.
 * The two ctls capability defaults may refer to terminalCapabilities and
 * additionalTerminalCapabilities because Kotlin lets a default use earlier parameters. The var
 * properties, such as cltsCvmLimitInt and the risk fields, can still change after construction.
 */
data class Aid(

    val recordSize: Int = 340,

    val tabId: Int = 1,

    val acquirerId: String,

    val recordIndex: Int,

    val aidLen: Int,

    val aid: String,

    val applicationType: String,

    val appName: String,

    val defaultApplication: Int = 3,

    val version: String,

    val version2: String = "0002",

    val version3: String = "0000",

    val terminalCountry: Int,

    val terminalCurrencyCode: Int,

    val terminalCurrencyExponent: String,

    val merchantId: String,

    val mcc: Int,

    val terminalId: String,

    val terminalCapabilities: String,

    val additionalTerminalCapabilities: String,

    val terminalType: String,

    val tacDefault: String,

    val tacDenial: String,

    val tacOnline: String,

    val floorLimitInt: Int = 0,

    val tcc: String,

    val cltsZeroAm: String,

    val cltsMode: Int,

    val cltsTransactionLimitInt: Int,

    val cltsFloorLimitInt: Int,

    var cltsCvmLimitInt: Int,

    val cltsMagApplicationVersion: String,

    val ctlsSelectionMode: Int = 0,

    val tDol: String,
    val dDol: String,

    val matchType: Int = 0,

    val reserved: String = "0",

    val authorizationResponseCode: String = "Y1Z1Y3Z3",

    val ctlsTacDefault: String = "0",

    val ctlsTacDenial: String = "0",

    val ctlsTacOnline: String = "0",

    // Contactless capabilities fall back to the contact values
    val ctlsTerminalCapabilites: String = terminalCapabilities,

    val mobileCVM: Int = 1,

    val ctlsAdditionalTerminalCapabilites: String = additionalTerminalCapabilities,

    val ctlsMobileTransactionLimit: Int = 99999999,

    val ctlsIssuerScript: Int = 0,

    var selectionFlag: Int = 0,
    var priority: Int = 0,
    var floorLimitCheck: Int = 0,
    var velocityCheck: Int = 0,
    var threshold: String = "",
    var targetPer: String = "",
    var maxTargetPer: String = "",
    var randTransSel: Int = 0,
    var riskManData: String = ""
) : BaseTable {

    // Delegates to the generated serialize() extension, so the field layout and format of the
    // output are decided there. Because some properties are var, the result reflects any changes
    // made after construction.
    override fun bcSerialize(): String {
        return serialize()
    }

    // @JvmStatic exposes builder() as a static method on Aid for Java callers. Each call returns a
    // new, empty builder.
    companion object {
        @JvmStatic
        fun builder() = AidBuilder()
    }

    // Plain decimal text of the Int with no padding, for example floorLimitInt 800 gives "800".
    val floorLimit: String
        get() = floorLimitInt.toString()

    // Recomputed on every read from cltsTransactionLimitInt, which is a val.
    val cltsTransactionLimit: String
        get() = cltsTransactionLimitInt.toString()

    // Same conversion as floorLimit, applied to the contactless floor limit.
    val cltsFloorLimit: String
        get() = cltsFloorLimitInt.toString()

    // Reads the var cltsCvmLimitInt, so a later assignment changes what this getter and the
    // serialized record show.
    val cltsCvmLimit: String
        get() = cltsCvmLimitInt.toString()

    // Every field starts as an empty string or zero. The builder can be reused: build() reads the
    // current state each time and returns a separate Aid.
    @Suppress("unused", "MemberVisibilityCanBePrivate")
    class AidBuilder {
        private var aid: String = ""
        // Kept as text and parsed with toInt() in build(), so the default empty string makes
        // build() throw NumberFormatException.
        private var aidLen: String = ""
        private var appName: String = ""
        private var selectionFlag: Int = 0
        private var priority: Int = 0
        // Parsed into floorLimitInt. A value such as "0800" becomes 800, and the floorLimit getter
        // then gives "800", so leading zeros are not kept.
        private var floorLimit: String = ""
        private var floorLimitCheck: Int = 0
        private var velocityCheck: Int = 0
        private var threshold: String = ""
        private var targetPer: String = ""
        private var maxTargetPer: String = ""
        private var randTransSel: Int = 0
        private var tacDenial: String = ""
        private var tacOnline: String = ""
        private var tacDefault: String = ""
        private var dDol: String = ""
        private var tDol: String = ""
        private var matchType: Int = 0
        private var version: String = ""
        private var acquirerId: String = ""
        private var riskManData: String = ""
        // Feeds Aid.recordIndex in build(). This builder has no separate setter for the record
        // index.
        private var tefBrandId: String = ""
        private var applicationType: String = ""
        // Like the currency fields below, this is text here but an Int in Aid, so it must parse as
        // an integer.
        private var terminalCountry: String = ""
        private var terminalCurrencyCode: String = ""
        private var terminalCurrencyExponent: String = ""
        private var terminalType: String = ""
        private var terminalId: String = ""
        private var merchantId: String = ""
        // Maps to Aid.mcc after toInt().
        private var mecc: String = ""
        private var terminalCapabilities: String = ""
        // Maps to Aid.additionalTerminalCapabilities. The field and its setter keep this spelling,
        // so callers must use it.
        private var addictionalTerminalCapabilities: String = ""
        private var tcc: String = ""
        private var cltsZeroAm: String = ""
        private var cltsMode: String = ""
        private var cltsTransactionLimit: String = ""
        private var cltsFloorLimit: String = ""
        private var cltsCvmLimit: String = ""
        private var cltsMagApplicationVersion: String = ""
        // The three ctlsTAC fields map to Aid.ctlsTacDefault, ctlsTacDenial and ctlsTacOnline.
        // Their empty defaults are passed through and replace Aid's "0" defaults.
        private var ctlsTACDefault: String = ""
        private var ctlsTACDenial: String = ""
        private var ctlsTACOnline: String = ""
        // build() always passes this value, so when it is left unset the Aid gets an empty string
        // instead of falling back to terminalCapabilities.
        private var ctlsTerminalCapabilites: String = ""
        // Parsed into an Int in build(). Once the builder passes it, Aid's own default of 1 no
        // longer applies, so this must be set.
        private var mobileCVM: String = ""
        private var ctlsAdditionalTerminalCapabilites: String = ""
        // Parsed into an Int, and it replaces Aid's default limit. Its text must fit in an Int, or
        // toInt() throws.
        private var ctlsMobileTransactionLimit: String = ""
        // Parsed into an Int, so it must be set to a numeric string before build().
        private var ctlsIssuerScript: String = ""

        // Each setter stores its argument and returns the same builder through apply, so calls can
        // be chained. Repeating a setter overwrites the earlier value.
        fun aid(aid: String) = apply { this.aid = aid }
        fun aidLen(aidLen: String) = apply { this.aidLen = aidLen }
        fun appName(appName: String) = apply { this.appName = appName }
        fun selectionFlag(selectionFlag: Int) = apply { this.selectionFlag = selectionFlag }
        fun priority(priority: Int) = apply { this.priority = priority }
        // Stores the raw text, and it is only checked when build() parses it.
        fun floorLimit(floorLimit: String) = apply { this.floorLimit = floorLimit }
        fun floorLimitCheck(floorLimitCheck: Int) = apply { this.floorLimitCheck = floorLimitCheck }
        fun velocityCheck(velocityCheck: Int) = apply { this.velocityCheck = velocityCheck }
        fun threshold(threshold: String) = apply { this.threshold = threshold }
        fun targetPer(targetPer: String) = apply { this.targetPer = targetPer }
        fun maxTargetPer(maxTargetPer: String) = apply { this.maxTargetPer = maxTargetPer }
        fun randTransSel(randTransSel: Int) = apply { this.randTransSel = randTransSel }
        fun tacDenial(tacDenial: String) = apply { this.tacDenial = tacDenial }
        fun tacOnline(tacOnline: String) = apply { this.tacOnline = tacOnline }
        fun tacDefault(tacDefault: String) = apply { this.tacDefault = tacDefault }
        fun dDol(dDol: String) = apply { this.dDol = dDol }
        fun tDol(tDol: String) = apply { this.tDol = tDol }
        fun matchType(matchType: Int) = apply { this.matchType = matchType }
        fun version(version: String) = apply { this.version = version }
        fun acquirerId(acquirerId: String) = apply { this.acquirerId = acquirerId }
        fun riskManData(riskManData: String) = apply { this.riskManData = riskManData }

        // The value set here becomes recordIndex, so it must be numeric.
        fun tefBrandId(tefBrandId: String) = apply { this.tefBrandId = tefBrandId }
        fun applicationType(applicationType: String) = apply { this.applicationType = applicationType }
        fun terminalCountry(terminalCountry: String) = apply { this.terminalCountry = terminalCountry }
        fun terminalCurrencyCode(terminalCurrencyCode: String) = apply { this.terminalCurrencyCode = terminalCurrencyCode }
        fun terminalCurrencyExponent(terminalCurrencyExponent: String) = apply { this.terminalCurrencyExponent = terminalCurrencyExponent }
        fun terminalType(terminalType: String) = apply { this.terminalType = terminalType }
        fun terminalId(terminalId: String) = apply { this.terminalId = terminalId }
        fun merchantId(merchantId: String) = apply { this.merchantId = merchantId }
        // Sets the value that build() parses into Aid.mcc.
        fun mecc(mecc: String) = apply { this.mecc = mecc }
        fun terminalCapabilities(terminalCapabilities: String) = apply { this.terminalCapabilities = terminalCapabilities }
        fun addictionalTerminalCapabilities(addictionalTerminalCapabilities: String) = apply { this.addictionalTerminalCapabilities = addictionalTerminalCapabilities }
        fun tcc(tcc: String) = apply { this.tcc = tcc }
        fun cltsZeroAm(cltsZeroAm: String) = apply { this.cltsZeroAm = cltsZeroAm }
        // cltsMode is text here and becomes an Int in Aid.
        fun cltsMode(cltsMode: String) = apply { this.cltsMode = cltsMode }
        fun cltsTransactionLimit(cltsTransactionLimit: String) = apply { this.cltsTransactionLimit = cltsTransactionLimit }
        fun cltsFloorLimit(cltsFloorLimit: String) = apply { this.cltsFloorLimit = cltsFloorLimit }
        fun cltsCvmLimit(cltsCvmLimit: String) = apply { this.cltsCvmLimit = cltsCvmLimit }
        fun cltsMagApplicationVersion(cltsMagApplicationVersion: String) = apply { this.cltsMagApplicationVersion = cltsMagApplicationVersion }
        fun ctlsTACDefault(ctlsTACDefault: String) = apply { this.ctlsTACDefault = ctlsTACDefault }
        fun ctlsTACDenial(ctlsTACDenial: String) = apply { this.ctlsTACDenial = ctlsTACDenial }
        fun ctlsTACOnline(ctlsTACOnline: String) = apply { this.ctlsTACOnline = ctlsTACOnline }
        fun ctlsTerminalCapabilites(ctlsTerminalCapabilites: String) = apply { this.ctlsTerminalCapabilites = ctlsTerminalCapabilites }
        fun mobileCVM(mobileCVM: String) = apply { this.mobileCVM = mobileCVM }
        fun ctlsAdditionalTerminalCapabilites(ctlsAdditionalTerminalCapabilites: String) = apply { this.ctlsAdditionalTerminalCapabilites = ctlsAdditionalTerminalCapabilites }
        fun ctlsMobileTransactionLimit(ctlsMobileTransactionLimit: String) = apply { this.ctlsMobileTransactionLimit = ctlsMobileTransactionLimit }
        fun ctlsIssuerScript(ctlsIssuerScript: String) = apply { this.ctlsIssuerScript = ctlsIssuerScript }

        // Thirteen builder strings go through toInt(): aidLen, floorLimit, tefBrandId,
        // terminalCountry, terminalCurrencyCode, mecc, cltsMode, the three clts limits, mobileCVM,
        // ctlsMobileTransactionLimit and ctlsIssuerScript. Any of them that is blank, non-numeric,
        // padded with spaces or out of Int range makes build() throw NumberFormatException, and no
        // Aid is created. A leading sign is accepted, so "+5" becomes 5. All other values are
        // copied as they are, with no checks on length or format.
        fun build(): Aid {
            return Aid(
                aid = aid,
                aidLen = aidLen.toInt(),
                appName = appName,
                selectionFlag = selectionFlag,
                priority = priority,
                floorLimitInt = floorLimit.toInt(),
                floorLimitCheck = floorLimitCheck,
                velocityCheck = velocityCheck,
                threshold = threshold,
                targetPer = targetPer,
                maxTargetPer = maxTargetPer,
                randTransSel = randTransSel,
                tacDenial = tacDenial,
                tacOnline = tacOnline,
                tacDefault = tacDefault,
                dDol = dDol,
                tDol = tDol,
                version = version,
                acquirerId = acquirerId,
                riskManData = riskManData,
                // the record index is taken from the TEF brand id
                recordIndex = tefBrandId.toInt(),
                applicationType = applicationType,
                terminalCountry = terminalCountry.toInt(),
                terminalCurrencyCode = terminalCurrencyCode.toInt(),
                terminalCurrencyExponent = terminalCurrencyExponent,
                terminalType = terminalType,
                terminalId = terminalId,
                merchantId = merchantId,
                mcc = mecc.toInt(),
                terminalCapabilities = terminalCapabilities,
                additionalTerminalCapabilities = addictionalTerminalCapabilities,
                tcc = tcc,
                cltsZeroAm = cltsZeroAm,
                cltsMode = cltsMode.toInt(),
                cltsTransactionLimitInt = cltsTransactionLimit.toInt(),
                cltsFloorLimitInt = cltsFloorLimit.toInt(),
                cltsCvmLimitInt = cltsCvmLimit.toInt(),
                cltsMagApplicationVersion = cltsMagApplicationVersion,
                ctlsTerminalCapabilites = ctlsTerminalCapabilites,
                ctlsAdditionalTerminalCapabilites = ctlsAdditionalTerminalCapabilites,
                ctlsTacDefault = ctlsTACDefault,
                ctlsTacDenial = ctlsTACDenial,
                ctlsTacOnline = ctlsTACOnline,
                mobileCVM = mobileCVM.toInt(),
                ctlsMobileTransactionLimit = ctlsMobileTransactionLimit.toInt(),
                ctlsIssuerScript = ctlsIssuerScript.toInt(),
                matchType = matchType
            )
        }

        // Labels use the Aid names where build() renames a value: tefBrandId appears as
        // recordIndex and mecc as mcc. The builder's raw string values are shown before any
        // parsing, so this can be used to inspect the inputs when build() fails.
        override fun toString(): String {
            return "Aid.AidBuilder(aid=" + aid + ", aidLen=" + aidLen + ", appName=" + appName +
                ", selectionFlag=" + selectionFlag + ", priority=" + priority + ", floorLimit=" + floorLimit +
                ", floorLimitCheck=" + floorLimitCheck + ", velocityCheck=" + velocityCheck +
                ", threshold=" + threshold + ", targetPer=" + targetPer + ", maxTargetPer=" + maxTargetPer +
                ", randTransSel=" + randTransSel + ", tacDenial=" + tacDenial + ", tacOnline=" + tacOnline +
                ", tacDefault=" + tacDefault + ", dDol=" + dDol + ", tDol=" + tDol + ", version=" + version +
                ", acquirerId=" + acquirerId + ", riskManData=" + riskManData + ", recordIndex=" + tefBrandId +
                ", applicationType=" + applicationType + ", terminalCountry=" + terminalCountry +
                ", terminalCurrencyCode=" + terminalCurrencyCode +
                ", terminalCurrencyExponent=" + terminalCurrencyExponent + ", terminalType=" + terminalType +
                ", terminalId=" + terminalId + ", merchantId=" + merchantId + ", mcc=" + mecc +
                ", terminalCapabilities=" + terminalCapabilities +
                ", addictionalTerminalCapabilities=" + addictionalTerminalCapabilities + ", tcc=" + tcc +
                ", cltsZeroAm=" + cltsZeroAm + ", cltsMode=" + cltsMode +
                ", cltsTransactionLimit=" + cltsTransactionLimit + ", cltsFloorLimit=" + cltsFloorLimit +
                ", cltsCvmLimit=" + cltsCvmLimit + ", cltsMagApplicationVersion=" + cltsMagApplicationVersion +
                ", matchType=" + matchType + ")"
        }
    }
}
