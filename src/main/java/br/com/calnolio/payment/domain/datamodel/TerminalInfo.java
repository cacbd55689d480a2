/*
 * A mutable holder for a terminal's merchant identity, terminal and transaction settings, currency
 * and country codes, capability strings, a fallback flag and three nested parameter objects.
 * Instances come either from the public no-argument constructor followed by setters, or from
 * builder(), chained builder setters and build(), which passes every collected value to the
 * private all-arguments constructor. No value is checked or converted anywhere: strings are stored
 * exactly as given, and null stays null. equals, canEqual, hashCode and toString all cover the
 * same twenty-one fields, so two instances with equal field values compare equal and hash alike.
 */
package br.com.calnolio.payment.domain.datamodel;

public class TerminalInfo {
    /**
     * Every String field defaults to null and is never validated, so callers must not assume a
     * non-null or well-formed value.
     */
    private String merchantName;
    private String merchantId;
    private String merchantCategoryCode;
    private String terminalId;
    private String terminalType;
    private String transType;
    private String transCurrCode;
    private String transCurrExp;
    private String referCurrExp;
    private String referCurrCon;
    private String referCurrCode;
    private String countryCode;
    private String getDataPin;
    private String capabilities;
    private String exCapabilities;
    private String isForceOnline;
    private String supportPSESelection;
    /**
     * A primitive, so it defaults to false when neither the setter nor the builder sets it.
     */
    private boolean isMagStripeFallbackEnabled;
    /**
     * The three nested parameter objects are stored by reference. Equality and hashing of this
     * class rely on their own equals and hashCode.
     */
    private CtlsParametersPaywave ctlsParametersPaywave;
    private CtlsParametersPayPass ctlsParametersPayPass;
    private CtlsParametersExpressPay ctlsParametersExpressPay;

    /**
     * Reached only through TerminalInfoBuilder.build(). Seventeen of the parameters are Strings
     * passed by position, so swapping two of them here or in build() would still compile but store
     * values in the wrong fields. Both argument lists must keep exactly the same order.
     */
    private TerminalInfo(final String merchantName, final String merchantId, final String merchantCategoryCode, final String terminalId,
                 final String terminalType, final String transType, final String transCurrCode, final String transCurrExp,
                 final String referCurrExp, final String referCurrCon, final String referCurrCode, final String countryCode,
                 final String getDataPin, final String capabilities, final String exCapabilities, final String isForceOnline,
                 final String supportPSESelection, final boolean isMagStripeFallbackEnabled, final CtlsParametersPaywave ctlsParametersPaywave,
                 final CtlsParametersPayPass ctlsParametersPayPass, final CtlsParametersExpressPay ctlsParametersExpressPay) {
        this.merchantName = merchantName;
        this.merchantId = merchantId;
        this.merchantCategoryCode = merchantCategoryCode;
        this.terminalId = terminalId;
        this.terminalType = terminalType;
        this.transType = transType;
        this.transCurrCode = transCurrCode;
        this.transCurrExp = transCurrExp;
        this.referCurrExp = referCurrExp;
        this.referCurrCon = referCurrCon;
        this.referCurrCode = referCurrCode;
        this.countryCode = countryCode;
        this.getDataPin = getDataPin;
        this.capabilities = capabilities;
        this.exCapabilities = exCapabilities;
        this.isForceOnline = isForceOnline;
        this.supportPSESelection = supportPSESelection;
        this.isMagStripeFallbackEnabled = isMagStripeFallbackEnabled;
        this.ctlsParametersPaywave = ctlsParametersPaywave;
        this.ctlsParametersPayPass = ctlsParametersPayPass;
        this.ctlsParametersExpressPay = ctlsParametersExpressPay;
    }

    /**
     * Leaves every reference field null and the flag false. Callers then fill the instance through
     * the setters.
     */
    public TerminalInfo() {
    }

    /**
     * Getters return the stored reference directly and setters replace it with no checks. An
     * instance is therefore mutable after construction. Changing a field while the object is a key
     * in a hash-based collection changes its hashCode and can make it unreachable there.
     */
    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransCurrCode() {
        return transCurrCode;
    }

    public void setTransCurrCode(String transCurrCode) {
        this.transCurrCode = transCurrCode;
    }

    public String getTransCurrExp() {
        return transCurrExp;
    }

    public void setTransCurrExp(String transCurrExp) {
        this.transCurrExp = transCurrExp;
    }

    public String getReferCurrExp() {
        return referCurrExp;
    }

    public void setReferCurrExp(String referCurrExp) {
        this.referCurrExp = referCurrExp;
    }

    public String getReferCurrCon() {
        return referCurrCon;
    }

    public void setReferCurrCon(String referCurrCon) {
        this.referCurrCon = referCurrCon;
    }

    public String getReferCurrCode() {
        return referCurrCode;
    }

    public void setReferCurrCode(String referCurrCode) {
        this.referCurrCode = referCurrCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getGetDataPin() {
        return getDataPin;
    }

    public void setGetDataPin(String getDataPin) {
        this.getDataPin = getDataPin;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getExCapabilities() {
        return exCapabilities;
    }

    public void setExCapabilities(String exCapabilities) {
        this.exCapabilities = exCapabilities;
    }

    public String getIsForceOnline() {
        return isForceOnline;
    }

    public void setIsForceOnline(String isForceOnline) {
        this.isForceOnline = isForceOnline;
    }

    public String getSupportPSESelection() {
        return supportPSESelection;
    }

    public void setSupportPSESelection(String supportPSESelection) {
        this.supportPSESelection = supportPSESelection;
    }

    /**
     * The boolean uses the "is" accessor form, so its getter has the same name as the field.
     */
    public boolean isMagStripeFallbackEnabled() {
        return isMagStripeFallbackEnabled;
    }

    /**
     * The setter drops the "is" prefix from its name, unlike the builder method
     * isMagStripeFallbackEnabled(boolean).
     */
    public void setMagStripeFallbackEnabled(boolean magStripeFallbackEnabled) {
        isMagStripeFallbackEnabled = magStripeFallbackEnabled;
    }

    public CtlsParametersPaywave getCtlsParametersPaywave() {
        return ctlsParametersPaywave;
    }

    public void setCtlsParametersPaywave(CtlsParametersPaywave ctlsParametersPaywave) {
        this.ctlsParametersPaywave = ctlsParametersPaywave;
    }

    public CtlsParametersPayPass getCtlsParametersPayPass() {
        return ctlsParametersPayPass;
    }

    public void setCtlsParametersPayPass(CtlsParametersPayPass ctlsParametersPayPass) {
        this.ctlsParametersPayPass = ctlsParametersPayPass;
    }

    public CtlsParametersExpressPay getCtlsParametersExpressPay() {
        return ctlsParametersExpressPay;
    }

    public void setCtlsParametersExpressPay(CtlsParametersExpressPay ctlsParametersExpressPay) {
        this.ctlsParametersExpressPay = ctlsParametersExpressPay;
    }

    /**
     * Each call returns a new, empty builder, so separate builds never share state unless a
     * builder instance is reused.
     */
    public static TerminalInfoBuilder builder() {
        return new TerminalInfoBuilder();
    }

    /**
     * Holds a staged copy of each TerminalInfo field. Any field that is never set reaches build()
     * as null, or false for the flag. A single builder can call build() more than once; each call
     * creates a new TerminalInfo, but all of them point to the same nested parameter objects.
     */
    public static class TerminalInfoBuilder {
        private String merchantName;
        private String merchantId;
        private String merchantCategoryCode;
        private String terminalId;
        private String terminalType;
        private String transType;
        private String transCurrCode;
        private String transCurrExp;
        private String referCurrExp;
        private String referCurrCon;
        private String referCurrCode;
        private String countryCode;
        private String getDataPin;
        private String capabilities;
        private String exCapabilities;
        private String isForceOnline;
        private String supportPSESelection;
        private boolean isMagStripeFallbackEnabled;
        private CtlsParametersPaywave ctlsParametersPaywave;
        private CtlsParametersPayPass ctlsParametersPayPass;
        private CtlsParametersExpressPay ctlsParametersExpressPay;

        /**
         * Package-private, so code outside this package must obtain a builder through
         * TerminalInfo.builder().
         */
        TerminalInfoBuilder() {
        }

        /**
         * Each builder method stores its argument and returns this, so calls can be chained in any
         * order. Calling the same method twice keeps only the last value.
         */
        public TerminalInfoBuilder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public TerminalInfoBuilder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public TerminalInfoBuilder merchantCategoryCode(String merchantCategoryCode) {
            this.merchantCategoryCode = merchantCategoryCode;
            return this;
        }

        public TerminalInfoBuilder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public TerminalInfoBuilder terminalType(String terminalType) {
            this.terminalType = terminalType;
            return this;
        }

        public TerminalInfoBuilder transType(String transType) {
            this.transType = transType;
            return this;
        }

        public TerminalInfoBuilder transCurrCode(String transCurrCode) {
            this.transCurrCode = transCurrCode;
            return this;
        }

        public TerminalInfoBuilder transCurrExp(String transCurrExp) {
            this.transCurrExp = transCurrExp;
            return this;
        }

        public TerminalInfoBuilder referCurrExp(String referCurrExp) {
            this.referCurrExp = referCurrExp;
            return this;
        }

        public TerminalInfoBuilder referCurrCon(String referCurrCon) {
            this.referCurrCon = referCurrCon;
            return this;
        }

        public TerminalInfoBuilder referCurrCode(String referCurrCode) {
            this.referCurrCode = referCurrCode;
            return this;
        }

        public TerminalInfoBuilder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public TerminalInfoBuilder getDataPin(String getDataPin) {
            this.getDataPin = getDataPin;
            return this;
        }

        public TerminalInfoBuilder capabilities(String capabilities) {
            this.capabilities = capabilities;
            return this;
        }

        public TerminalInfoBuilder exCapabilities(String exCapabilities) {
            this.exCapabilities = exCapabilities;
            return this;
        }

        public TerminalInfoBuilder isForceOnline(String isForceOnline) {
            this.isForceOnline = isForceOnline;
            return this;
        }

        public TerminalInfoBuilder supportPSESelection(String supportPSESelection) {
            this.supportPSESelection = supportPSESelection;
            return this;
        }

        /**
         * Unlike the other builder methods, this one takes a primitive boolean, so it cannot
         * receive null.
         */
        public TerminalInfoBuilder isMagStripeFallbackEnabled(boolean isMagStripeFallbackEnabled) {
            this.isMagStripeFallbackEnabled = isMagStripeFallbackEnabled;
            return this;
        }

        /**
         * The three nested-object methods store the reference they receive without copying it.
         * Changes made later to that object therefore show up in every TerminalInfo built from
         * this builder.
         */
        public TerminalInfoBuilder ctlsParametersPaywave(CtlsParametersPaywave ctlsParametersPaywave) {
            this.ctlsParametersPaywave = ctlsParametersPaywave;
            return this;
        }

        public TerminalInfoBuilder ctlsParametersPayPass(CtlsParametersPayPass ctlsParametersPayPass) {
            this.ctlsParametersPayPass = ctlsParametersPayPass;
            return this;
        }

        public TerminalInfoBuilder ctlsParametersExpressPay(CtlsParametersExpressPay ctlsParametersExpressPay) {
            this.ctlsParametersExpressPay = ctlsParametersExpressPay;
            return this;
        }

        /**
         * Passes the staged values positionally to the private constructor, in the same order as
         * its parameter list. It performs no validation, so a builder with nothing set yields an
         * instance equal to one made with new TerminalInfo().
         */
        public TerminalInfo build() {
            return new TerminalInfo(this.merchantName, this.merchantId, this.merchantCategoryCode, this.terminalId, this.terminalType, this.transType, this.transCurrCode, this.transCurrExp, this.referCurrExp, this.referCurrCon, this.referCurrCode, this.countryCode, this.getDataPin, this.capabilities, this.exCapabilities, this.isForceOnline, this.supportPSESelection, this.isMagStripeFallbackEnabled, this.ctlsParametersPaywave, this.ctlsParametersPayPass, this.ctlsParametersExpressPay);
        }

        public String toString() {
            return "TerminalInfo.TerminalInfoBuilder(merchantName=" + this.merchantName + ", merchantId=" + this.merchantId + ", merchantCategoryCode=" + this.merchantCategoryCode + ", terminalId=" + this.terminalId + ", terminalType=" + this.terminalType + ", transType=" + this.transType + ", transCurrCode=" + this.transCurrCode + ", transCurrExp=" + this.transCurrExp + ", referCurrExp=" + this.referCurrExp + ", referCurrCon=" + this.referCurrCon + ", referCurrCode=" + this.referCurrCode + ", countryCode=" + this.countryCode + ", getDataPin=" + this.getDataPin + ", capabilities=" + this.capabilities + ", exCapabilities=" + this.exCapabilities + ", isForceOnline=" + this.isForceOnline + ", supportPSESelection=" + this.supportPSESelection + ", isMagStripeFallbackEnabled=" + this.isMagStripeFallbackEnabled + ", ctlsParametersPaywave=" + this.ctlsParametersPaywave + ", ctlsParametersPayPass=" + this.ctlsParametersPayPass + ", ctlsParametersExpressPay=" + this.ctlsParametersExpressPay + ")";
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Returns true at once for the same reference, skipping all field comparisons.
        if (o == this) return true;
        // instanceof also returns false for null, so equals(null) returns false without throwing.
        if (!(o instanceof TerminalInfo)) return false;
        final TerminalInfo other = (TerminalInfo) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // can then refuse equality with a plain TerminalInfo, which keeps equals symmetric in both
        // directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$merchantName = this.merchantName;
        final Object other$merchantName = other.merchantName;
        // Compares null-safely: two nulls match, a null against a non-null fails, and otherwise
        // String.equals decides. For example, merchantName null on both sides passes, but null
        // against "" fails. Each later reference field follows the same pattern, and the method
        // returns false at the first mismatch.
        if (this$merchantName == null ? other$merchantName != null : !this$merchantName.equals(other$merchantName))
            return false;
        final Object this$merchantId = this.merchantId;
        final Object other$merchantId = other.merchantId;
        if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId))
            return false;
        final Object this$merchantCategoryCode = this.merchantCategoryCode;
        final Object other$merchantCategoryCode = other.merchantCategoryCode;
        if (this$merchantCategoryCode == null ? other$merchantCategoryCode != null : !this$merchantCategoryCode.equals(other$merchantCategoryCode))
            return false;
        final Object this$terminalId = this.terminalId;
        final Object other$terminalId = other.terminalId;
        if (this$terminalId == null ? other$terminalId != null : !this$terminalId.equals(other$terminalId))
            return false;
        final Object this$terminalType = this.terminalType;
        final Object other$terminalType = other.terminalType;
        if (this$terminalType == null ? other$terminalType != null : !this$terminalType.equals(other$terminalType))
            return false;
        final Object this$transType = this.transType;
        final Object other$transType = other.transType;
        if (this$transType == null ? other$transType != null : !this$transType.equals(other$transType)) return false;
        final Object this$transCurrCode = this.transCurrCode;
        final Object other$transCurrCode = other.transCurrCode;
        if (this$transCurrCode == null ? other$transCurrCode != null : !this$transCurrCode.equals(other$transCurrCode))
            return false;
        final Object this$transCurrExp = this.transCurrExp;
        final Object other$transCurrExp = other.transCurrExp;
        if (this$transCurrExp == null ? other$transCurrExp != null : !this$transCurrExp.equals(other$transCurrExp))
            return false;
        final Object this$referCurrExp = this.referCurrExp;
        final Object other$referCurrExp = other.referCurrExp;
        if (this$referCurrExp == null ? other$referCurrExp != null : !this$referCurrExp.equals(other$referCurrExp))
            return false;
        final Object this$referCurrCon = this.referCurrCon;
        final Object other$referCurrCon = other.referCurrCon;
        if (this$referCurrCon == null ? other$referCurrCon != null : !this$referCurrCon.equals(other$referCurrCon))
            return false;
        final Object this$referCurrCode = this.referCurrCode;
        final Object other$referCurrCode = other.referCurrCode;
        if (this$referCurrCode == null ? other$referCurrCode != null : !this$referCurrCode.equals(other$referCurrCode))
            return false;
        final Object this$countryCode = this.countryCode;
        final Object other$countryCode = other.countryCode;
        if (this$countryCode == null ? other$countryCode != null : !this$countryCode.equals(other$countryCode))
            return false;
        final Object this$getDataPin = this.getDataPin;
        final Object other$getDataPin = other.getDataPin;
        if (this$getDataPin == null ? other$getDataPin != null : !this$getDataPin.equals(other$getDataPin))
            return false;
        final Object this$capabilities = this.capabilities;
        final Object other$capabilities = other.capabilities;
        if (this$capabilities == null ? other$capabilities != null : !this$capabilities.equals(other$capabilities))
            return false;
        final Object this$exCapabilities = this.exCapabilities;
        final Object other$exCapabilities = other.exCapabilities;
        if (this$exCapabilities == null ? other$exCapabilities != null : !this$exCapabilities.equals(other$exCapabilities))
            return false;
        final Object this$isForceOnline = this.isForceOnline;
        final Object other$isForceOnline = other.isForceOnline;
        if (this$isForceOnline == null ? other$isForceOnline != null : !this$isForceOnline.equals(other$isForceOnline))
            return false;
        final Object this$supportPSESelection = this.supportPSESelection;
        final Object other$supportPSESelection = other.supportPSESelection;
        if (this$supportPSESelection == null ? other$supportPSESelection != null : !this$supportPSESelection.equals(other$supportPSESelection))
            return false;
        // The flag is a primitive, so it is compared with != instead of the null-safe pattern.
        if (this.isMagStripeFallbackEnabled != other.isMagStripeFallbackEnabled) return false;
        final Object this$ctlsParametersPaywave = this.ctlsParametersPaywave;
        final Object other$ctlsParametersPaywave = other.ctlsParametersPaywave;
        // Delegates to the nested object's equals. If that type does not override equals, only
        // identical references will match.
        if (this$ctlsParametersPaywave == null ? other$ctlsParametersPaywave != null : !this$ctlsParametersPaywave.equals(other$ctlsParametersPaywave))
            return false;
        final Object this$ctlsParametersPayPass = this.ctlsParametersPayPass;
        final Object other$ctlsParametersPayPass = other.ctlsParametersPayPass;
        if (this$ctlsParametersPayPass == null ? other$ctlsParametersPayPass != null : !this$ctlsParametersPayPass.equals(other$ctlsParametersPayPass))
            return false;
        final Object this$ctlsParametersExpressPay = this.ctlsParametersExpressPay;
        final Object other$ctlsParametersExpressPay = other.ctlsParametersExpressPay;
        if (this$ctlsParametersExpressPay == null ? other$ctlsParametersExpressPay != null : !this$ctlsParametersExpressPay.equals(other$ctlsParametersExpressPay))
            return false;
        // Reached only when all twenty-one fields have matched.
        return true;
    }

    /**
     * Always true for any TerminalInfo, including subclasses. A subclass that adds its own fields
     * to equality should override this.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TerminalInfo;
    }

    @Override
    public int hashCode() {
        // Folds every field into a running total, multiplying by 59 before each addition. It
        // hashes exactly the fields that equals compares, so equal instances get equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $merchantName = this.merchantName;
        // A null field adds 43 in place of a hash. For an instance whose fields are all null, the
        // first step gives 1*59+43 = 102, and the second gives 102*59+43 = 6061. Later steps
        // overflow int and wrap silently, which is harmless for a hash.
        result = result * PRIME + ($merchantName == null ? 43 : $merchantName.hashCode());
        final Object $merchantId = this.merchantId;
        result = result * PRIME + ($merchantId == null ? 43 : $merchantId.hashCode());
        final Object $merchantCategoryCode = this.merchantCategoryCode;
        result = result * PRIME + ($merchantCategoryCode == null ? 43 : $merchantCategoryCode.hashCode());
        final Object $terminalId = this.terminalId;
        result = result * PRIME + ($terminalId == null ? 43 : $terminalId.hashCode());
        final Object $terminalType = this.terminalType;
        result = result * PRIME + ($terminalType == null ? 43 : $terminalType.hashCode());
        final Object $transType = this.transType;
        result = result * PRIME + ($transType == null ? 43 : $transType.hashCode());
        final Object $transCurrCode = this.transCurrCode;
        result = result * PRIME + ($transCurrCode == null ? 43 : $transCurrCode.hashCode());
        final Object $transCurrExp = this.transCurrExp;
        result = result * PRIME + ($transCurrExp == null ? 43 : $transCurrExp.hashCode());
        final Object $referCurrExp = this.referCurrExp;
        result = result * PRIME + ($referCurrExp == null ? 43 : $referCurrExp.hashCode());
        final Object $referCurrCon = this.referCurrCon;
        result = result * PRIME + ($referCurrCon == null ? 43 : $referCurrCon.hashCode());
        final Object $referCurrCode = this.referCurrCode;
        result = result * PRIME + ($referCurrCode == null ? 43 : $referCurrCode.hashCode());
        final Object $countryCode = this.countryCode;
        result = result * PRIME + ($countryCode == null ? 43 : $countryCode.hashCode());
        final Object $getDataPin = this.getDataPin;
        result = result * PRIME + ($getDataPin == null ? 43 : $getDataPin.hashCode());
        final Object $capabilities = this.capabilities;
        result = result * PRIME + ($capabilities == null ? 43 : $capabilities.hashCode());
        final Object $exCapabilities = this.exCapabilities;
        result = result * PRIME + ($exCapabilities == null ? 43 : $exCapabilities.hashCode());
        final Object $isForceOnline = this.isForceOnline;
        result = result * PRIME + ($isForceOnline == null ? 43 : $isForceOnline.hashCode());
        final Object $supportPSESelection = this.supportPSESelection;
        result = result * PRIME + ($supportPSESelection == null ? 43 : $supportPSESelection.hashCode());
        // The flag adds 79 when true and 97 when false, so the two states produce different
        // totals.
        result = result * PRIME + (this.isMagStripeFallbackEnabled ? 79 : 97);
        final Object $ctlsParametersPaywave = this.ctlsParametersPaywave;
        // Uses the nested object's hashCode, so that type must hash consistently with its equals
        // for this object's hash to agree with its equals.
        result = result * PRIME + ($ctlsParametersPaywave == null ? 43 : $ctlsParametersPaywave.hashCode());
        final Object $ctlsParametersPayPass = this.ctlsParametersPayPass;
        result = result * PRIME + ($ctlsParametersPayPass == null ? 43 : $ctlsParametersPayPass.hashCode());
        final Object $ctlsParametersExpressPay = this.ctlsParametersExpressPay;
        result = result * PRIME + ($ctlsParametersExpressPay == null ? 43 : $ctlsParametersExpressPay.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, writing unset references as "null" and calling
        // toString on the nested parameter objects. Every stored string, including getDataPin,
        // appears in the output exactly as held.
        return "TerminalInfo(merchantName=" + this.merchantName + ", merchantId=" + this.merchantId + ", merchantCategoryCode=" + this.merchantCategoryCode + ", terminalId=" + this.terminalId + ", terminalType=" + this.terminalType + ", transType=" + this.transType + ", transCurrCode=" + this.transCurrCode + ", transCurrExp=" + this.transCurrExp + ", referCurrExp=" + this.referCurrExp + ", referCurrCon=" + this.referCurrCon + ", referCurrCode=" + this.referCurrCode + ", countryCode=" + this.countryCode + ", getDataPin=" + this.getDataPin + ", capabilities=" + this.capabilities + ", exCapabilities=" + this.exCapabilities + ", isForceOnline=" + this.isForceOnline + ", supportPSESelection=" + this.supportPSESelection + ", isMagStripeFallbackEnabled=" + this.isMagStripeFallbackEnabled + ", ctlsParametersPaywave=" + this.ctlsParametersPaywave + ", ctlsParametersPayPass=" + this.ctlsParametersPayPass + ", ctlsParametersExpressPay=" + this.ctlsParametersExpressPay + ")";
    }
}
