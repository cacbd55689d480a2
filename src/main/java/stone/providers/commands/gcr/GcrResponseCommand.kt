/*
 * Parses a card-read response into card fields. The raw text is kept encrypted as response, and
 * the init block decrypts it and reads fixed-width fields with a GenericCommandResponseReader.
 * Utils.parseAndValidateTracks checks the track text and supplies the expiration date for
 * non-magnetic cards; for magnetic cards its result replaces the card fields through
 * populateByTracks. entryMode, needPassword and isAnIccCard are derived from cardType and
 * serviceCode.
 */
package stone.providers.commands.gcr

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.utils.Utils
import stone.application.enums.EntryMode
import stone.providers.GenericCommandResponseReader
import stone.providers.commands.CommandResponseAbstract
import stone.utils.LogUtils
import stone.utils.card.isAnIccCard
import stone.utils.card.needPassword
import stone.utils.extensions.decrypt
import stone.utils.extensions.encrypt

/**
 * id and status are taken from the raw text, so the base constructor reads the head only if one of
 * them is null; from here on, response holds the encrypted form.
 */
class GcrResponseCommand(response: String) : CommandResponseAbstract(
    GenericCommandResponseReader.id(response),
    GenericCommandResponseReader.status(response),
    response.encrypt()
) {

    var cardType = 0
        private set
    var statusChip = 0
        private set
    var appType = 0
        private set
    var acqidx = 0
        private set
    var recidx = 0
        private set
    var firstTrackSize = 0
        private set
    var secondTrackSize = 0
        private set
    var thirdTrackSize = 0
        private set
    var panSize = 0
        private set
    var panCard: String? = null
        private set
    var panSequenceNumber: String? = null
        private set
    var applicationLabel: String? = null
        private set
    var serviceCode: String? = null
        private set
    var cardHolderName: String? = null
        private set
    var expirationDate: String? = null
        private set
    var ruf: String? = null
        private set
    var issuerCountryCode = 0
        private set
    var credentialNetworkSize = 0
        private set
    var applicationUsageControl: String? = null
        private set

    var networkApplicationIdentifierSize = 0
        private set
    var applicationIdentifier: String? = null
        private set
    var applicationLabelCredential: String? = null
        private set
    var applicationPreferredName: String? = null
        private set

    var firstTrack: String? = null
        private set

    var secondTrack: String? = null
        private set
    var thirdTrack: String? = null
        private set

    // Overrides card fields with the values parsed from the magnetic tracks, skipping blank ones
    private fun populateByTracks(infoFromTrack: Array<String?>?) {
        // Entries 0 to 4 are read as PAN, holder name, expiration date, service code and PAN
        // sequence, so a non-empty array needs at least five entries. The blank test trims, but
        // the untrimmed entry is stored; a null entry passes the test, because null != "", and
        // sets the field to null.
        if (infoFromTrack != null && infoFromTrack.isNotEmpty()) {
            val panCard = infoFromTrack[0]?.trim { it <= ' ' }
            if (panCard != "") {
                this.panCard = infoFromTrack[0]?.encrypt()
            }
            val cardHolder = infoFromTrack[1]?.trim { it <= ' ' }
            if (cardHolder != "") {
                this.cardHolderName = infoFromTrack[1]?.encrypt()
            }
            val expirationDate = infoFromTrack[2]?.trim { it <= ' ' }
            if (expirationDate != "") {
                this.expirationDate = infoFromTrack[2]?.encrypt()
            }
            val serviceCode = infoFromTrack[3]?.trim { it <= ' ' }
            if (serviceCode != "") {
                // Service code stays unencrypted, as needPassword and isAnIccCard read it
                // directly.
                this.serviceCode = infoFromTrack[3]
            }
            val panSequenceNumber = infoFromTrack[4]?.trim { it <= ' ' }
            if (panSequenceNumber != "") {
                this.panSequenceNumber = infoFromTrack[4]?.encrypt()
            }
        }
    }

    /**
     * Computed on each access: cardType 3 or 6 gives CHIP_N_PIN, 5 gives CONTACTLESS_MAG, 0 gives
     * MAGNETIC_STRIPE, and any other value, such as 1, gives null.
     */
    val entryMode: EntryMode?
        get() = when (cardType) {
            CTLS_EMV, ICC_EMV -> EntryMode.CHIP_N_PIN
            CTLS_AS_TARGE -> EntryMode.CONTACTLESS_MAG
            MAGNETIC -> EntryMode.MAGNETIC_STRIPE
            else -> null
        }

    /**
     * A null serviceCode is replaced by "UNKNOWN" before the check.
     */
    fun needPassword(): Boolean {
        return (serviceCode ?: "UNKNOWN").needPassword()
    }

    fun isAnIccCard(): Boolean {
        return (serviceCode ?: "UNKNOWN").isAnIccCard()
    }

    override fun toString(): String {
        return "GcrResponseCommand{" +
                "cardType=" + cardType +
                ", statusChip=" + statusChip +
                ", appType=" + appType +
                ", acqidx=" + acqidx +
                ", recidx=" + recidx +
                ", firstTrackSize=" + firstTrackSize +
                ", firstTrack='" + firstTrack + '\'' +
                ", secondTrackSize=" + secondTrackSize +
                ", secondTrack='" + secondTrack + '\'' +
                ", thirdTrackSize=" + thirdTrackSize +
                ", thirdTrack='" + thirdTrack + '\'' +
                ", panSize=" + panSize +
                ", panCard='" + panCard + '\'' +
                ", panSequenceNumber=" + panSequenceNumber +
                ", applicationLabel='" + applicationLabel + '\'' +
                ", serviceCode=" + serviceCode +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", expirationDate=" + expirationDate +
                ", ruf=" + ruf +
                ", issuerCountryCode=" + issuerCountryCode +
                ", credentialNetworkSize=" + credentialNetworkSize +
                ", networkApplicationIdentifierSize=" + networkApplicationIdentifierSize +
                ", applicationIdentifier='" + applicationIdentifier + '\'' +
                ", applicationLabelCredential='" + applicationLabelCredential + '\'' +
                ", applicationPreferredName='" + applicationPreferredName + '\'' +
                ", applicationUsageControl='" + applicationUsageControl + '\'' +
                '}'
    }

    /**
     * MAGNETIC is 0, which is also cardType's default, so a parse that fails before cardType is
     * read goes down the magnetic path in init.
     */
    companion object {

        const val MAGNETIC = 0
        const val ICC_EMV = 3
        const val CTLS_EMV = 6
        const val CTLS_AS_TARGE = 5
    }

    /**
     * This block comes after every property, so the property initializers above run first and
     * can't reset what it parses.
     */
    init {
        var track1: String? = ""
        var track2: String? = ""
        var track3: String? = ""
        var pal: Array<String?>? = null
        try {
            val decrypt = this.response.decrypt()
            val r = GenericCommandResponseReader(decrypt)
            // Widths are fixed: counting from the first read, track1 starts after 14 characters
            // (3+2+1+2+2+2+2) and always takes 76, whatever firstTrackSize holds; tracks 2 and 3
            // likewise take 37 and 104.
            commandLength = r.readInt(3)
            cardType = r.readInt(2)
            statusChip = r.readInt(1)
            appType = r.readInt(2)
            acqidx = r.readInt(2)
            recidx = r.readInt(2)
            firstTrackSize = r.readInt(2)
            track1 = r.readString(76)
            secondTrackSize = r.readInt(2)
            track2 = r.readString(37)
            thirdTrackSize = r.readInt(3)
            track3 = r.readString(104)
            panSize = r.readInt(2)
            panCard = r.readString(19).trim().encrypt()
            val panSequence = r.readInt(2)
            // A sequence of 0 means none and stays null; for example, 1 is stored as the encrypted
            // "1".
            panSequenceNumber = when (panSequence) {
                0 -> null
                else -> panSequence.toString().encrypt()
            }
            applicationLabel = r.readString(16)
            serviceCode = r.readString(3)
            cardHolderName = r.readString(26)
            try {
                // A PalException is logged and leaves pal null, so the expiration date stays null
                // and populateByTracks does nothing.
                pal = Utils.parseAndValidateTracks(arrayOf(track1, track2, track3))
            } catch (e: PalException) {
                LogUtils.logeInternal("GcrResponse", "populateByTracks", e)
            }
            // Magnetic cards get their expiration date from populateByTracks below instead.
            expirationDate = if (cardType != MAGNETIC) {
                pal?.get(2)?.encrypt()
            } else {
                null
            }
            ruf = r.readString(29)
            issuerCountryCode = r.readInt(3)
            credentialNetworkSize = r.readInt(3)
            // A value of 1 reads a 66-character application block (2+32+16+16), 2 reads 10
            // characters of usage control, and any other value reads nothing more.
            when (credentialNetworkSize) {
                1 -> {
                    networkApplicationIdentifierSize = r.readInt(2)
                    applicationIdentifier = r.readString(32)
                    applicationLabelCredential = r.readString(16)
                    applicationPreferredName = r.readString(16)
                }
                2 -> applicationUsageControl = r.readString(10)
            }
        } catch (e: Exception) {
            // A failure stops parsing: fields already read keep their values, the rest keep their
            // defaults, and the steps below still run.
            LogUtils.logeInternal("Erro", "Error in GcrResponse constructor", e)
        }
        // For magnetic cards the PAN read above is dropped; if pal is null or empty, panCard stays
        // null.
        if (cardType == MAGNETIC) {
            this.panCard = null
            populateByTracks(pal)
        }
        // The tracks are encrypted after the try block, so they are stored even when later parsing
        // failed.
        this.firstTrack = track1?.encrypt()
        this.secondTrack = track2?.encrypt()
        this.thirdTrack = track3?.encrypt()
    }
}
