/*
 * Holds one payment transaction as a mutable record of card, acquirer, sub-merchant and receipt
 * data, filled field by field through setters and read back through getters. Most accessors store
 * and return a field unchanged. Three do more: the card number is reformatted on write, qualifiers
 * are kept in a set and handed out as copies, and the user is looked up on first read from the
 * sale affiliation key and then cached. Identity rests only on idFromBase, so equality and hashing
 * follow that id rather than the record's contents.
 */
package stone.database.transaction;

import android.graphics.Bitmap;

import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.EntryMode;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.user.UserModel;
import stone.utils.Stone;
import stone.utils.card.CardUtil;

public class TransactionObject {

    /**
     * Row id, 0 until assigned. Because equals and hashCode use only this value, every object
     * still at 0 equals every other one, and in a hash-based collection they collapse into a
     * single entry.
     */
    private int idFromBase;
    private String amount;
    private String requestId;
    private String emailSent;
    private String externalId;
    private String timeToPassTransaction;
    private String initiatorTransactionKey;
    private String acquirerTransactionKey;
    /**
     * Starts as UNKNOWN rather than null, so getTransactionStatus returns a value before any
     * status is set; the setter can still store null.
     */
    private TransactionStatusEnum transactionStatus = TransactionStatusEnum.UNKNOWN;
    private String cardHolderNumber;
    private String cardHolderName;
    /**
     * @deprecated use {@link #cardBrandId}
     */
    @Deprecated
    private CardBrandEnum cardBrand;
    private String cardBrandName;
    /**
     * Primitive int, so it reads 0 rather than null until setCardBrandId is called.
     */
    private int cardBrandId;
    private String date;
    private String time;
    private InstalmentTypeEnum instalmentType;
    private TypeOfTransactionEnum typeOfTransactionEnum;
    private String commandActionCode;
    /**
     * Final and created here, so it is never null. No method removes entries, so the set only
     * grows for the lifetime of the object.
     */
    private final Set<String> qualifiers = new HashSet<>();
    private String actionCode;
    private String aid;
    private String arcq;
    private String pinpadUsed;
    private String authorizationCode;
    private String iccRelatedData;
    private String transactionReference;
    private String saleAffiliationKey;
    private String appLabel;

    private String shortName;
    private String subMerchantAddress;
    private String subMerchantCategoryCode;
    private String subMerchantPostalAddress;
    private String subMerchantRegisteredIdentifier;
    private String subMerchantTaxIdentificationNumber;
    private String subMerchantCity;

    private String cne;
    private String cvm;
    private EntryMode entryMode;
    private InstalmentTransactionEnum instalmentTransaction;
    private Bitmap qrcode;
    private Bitmap signature;
    private String balance;
    private String serviceCode;
    private Date cancellationDate;
    /**
     * Boxed and defaulting to true. setCapture takes a primitive boolean, so through the setter it
     * can never become null, and isCapture returns true until a caller sets false.
     */
    private Boolean capture = true;
    /**
     * Cache for getUserModel: null means either not yet resolved or that the last lookup found
     * nothing.
     */
    private UserModel userModel;
    private boolean isFallbackTransaction = false;
    private String cardSequenceNumber;
    private String cardExpireDate;
    private TransAppSelectedInfo transAppSelectedInfo;
    private String cvv;

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public TransAppSelectedInfo getTransAppSelectedInfo() {
        return transAppSelectedInfo;
    }

    public void setTransAppSelectedInfo(TransAppSelectedInfo transAppSelectedInfo) {
        this.transAppSelectedInfo = transAppSelectedInfo;
    }

    public boolean isFallbackTransaction() {
        return isFallbackTransaction;
    }

    public void setFallbackTransaction(boolean fallbackTransaction) {
        isFallbackTransaction = fallbackTransaction;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getIccRelatedData() {
        return iccRelatedData;
    }

    public void setIccRelatedData(String iccRelatedData) {
        this.iccRelatedData = iccRelatedData;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getPinpadUsed() {
        return pinpadUsed;
    }

    public void setPinpadUsed(String pinpadUsed) {
        this.pinpadUsed = pinpadUsed;
    }

    public int getIdFromBase() {
        return idFromBase;
    }

    public void setIdFromBase(int idFromBase) {
        this.idFromBase = idFromBase;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Deprecated
    public String getRequestId() {
        return requestId;
    }

    @Deprecated
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getEmailSent() {
        return emailSent;
    }

    public void setEmailSent(String emailSent) {
        this.emailSent = emailSent;
    }

    public InstalmentTransactionEnum getInstalmentTransaction() {
        return instalmentTransaction;
    }

    public void setInstalmentTransaction(InstalmentTransactionEnum instalmentTransaction) {
        this.instalmentTransaction = instalmentTransaction;
    }

    public String getTimeToPassTransaction() {
        return timeToPassTransaction;
    }

    public void setTimeToPassTransaction(String timeToPassTransaction) {
        this.timeToPassTransaction = timeToPassTransaction;
    }

    public String getInitiatorTransactionKey() {
        return initiatorTransactionKey;
    }

    public void setInitiatorTransactionKey(String transactionKey) {
        this.initiatorTransactionKey = transactionKey;
    }

    public String getAcquirerTransactionKey() {
        return acquirerTransactionKey;
    }

    public void setAcquirerTransactionKey(String acquirerTransactionKey) {
        this.acquirerTransactionKey = acquirerTransactionKey;
    }

    /**
     * Alias for acquirerTransactionKey. This pair and get/setAcquirerTransactionKey read and write
     * the same field, so setting through either pair overwrites what the other stored.
     */
    public String getRecipientTransactionIdentification() {
        return acquirerTransactionKey;
    }

    public void setRecipientTransactionIdentification(String recipientTransactionIdentification) {
        this.acquirerTransactionKey = recipientTransactionIdentification;
    }

    public TransactionStatusEnum getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(TransactionStatusEnum transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getCardHolderNumber() {
        return cardHolderNumber;
    }

    public void setCardHolderNumber(String cardHolderNumber) {
        // The stored value is the result of CardUtil.formatCreditCard, not the raw argument, so
        // getCardHolderNumber returns the formatted form and toString prints it the same way.
        this.cardHolderNumber = new CardUtil().formatCreditCard(cardHolderNumber);
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Returns only the deprecated enum field; a brand given through setCardBrandId or
     * setCardBrandName is not reflected here.
     */
    public CardBrandEnum getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrandEnum cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getCardBrandName() {
        return cardBrandName;
    }

    public void setCardBrandName(String cardBrandName) {
        this.cardBrandName = cardBrandName;
    }

    public int getCardBrandId() {
        return cardBrandId;
    }

    public void setCardBrandId(int cardBrandId) {
        this.cardBrandId = cardBrandId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public InstalmentTypeEnum getInstalmentType() {
        return instalmentType;
    }

    public void setInstalmentType(InstalmentTypeEnum instalmentType) {
        this.instalmentType = instalmentType;
    }

    /**
     * Reads the same field as getTypeOfTransactionEnum, and setTypeOfTransaction writes it, so
     * both accessor pairs are interchangeable.
     */
    public TypeOfTransactionEnum getTypeOfTransaction() {
        return typeOfTransactionEnum;
    }

    public void setTypeOfTransaction(TypeOfTransactionEnum typeOfTransactionEnum) {
        this.typeOfTransactionEnum = typeOfTransactionEnum;
    }

    public void addQualifier(String qualifier) {
        // Duplicates are dropped by the set, and insertion order is not kept, so adding the same
        // qualifier twice leaves one entry.
        qualifiers.add(qualifier);
    }

    public Set<String> getQualifiers() {
        // Returns a fresh copy on each call, so adding to or removing from the returned set does
        // not touch this object; addQualifier is the only way to add a qualifier.
        return new HashSet<>(qualifiers);
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getCommandActionCode() {
        return commandActionCode;
    }

    public void setCommandActionCode(String commandActionCode) {
        this.commandActionCode = commandActionCode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArcq() {
        return arcq;
    }

    public void setArcq(String arcq) {
        this.arcq = arcq;
    }

    /**
     * Same field as getTypeOfTransaction; a value set through either setter is seen by both
     * getters.
     */
    public TypeOfTransactionEnum getTypeOfTransactionEnum() {
        return typeOfTransactionEnum;
    }

    public void setTypeOfTransactionEnum(TypeOfTransactionEnum typeOfTransactionEnum) {
        this.typeOfTransactionEnum = typeOfTransactionEnum;
    }

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public void setSaleAffiliationKey(String saleAffiliationKey) {
        this.saleAffiliationKey = saleAffiliationKey;
    }

    public Bitmap getQRCode() {
        return qrcode;
    }

    public void setQRCode(Bitmap qrcode) {
        this.qrcode = qrcode;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only idFromBase and ignores every other field. For example, two objects both
        // with id 5 but amounts "10" and "20" are equal. The instanceof test makes null or any
        // other type unequal without a cast failure.
        return ((obj instanceof TransactionObject) && (idFromBase == ((TransactionObject) obj).idFromBase));
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, which keeps hashCode consistent with equals comparing
        // only that id: equal ids always give equal hashes.
        return idFromBase;
    }

    @Override
    public String toString() {
        // Prints the acquirer key under the label recipientTransactionIdentification, the name of
        // its alias accessor. Capture prints as true unless it was set to false, and the signature
        // prints through Bitmap's own toString, not its pixels.
        return "TransactionObject{" +
                "idFromBase=" + idFromBase +
                ", amount='" + amount + '\'' +
                ", requestId='" + requestId + '\'' +
                ", emailSent='" + emailSent + '\'' +
                ", timeToPassTransaction='" + timeToPassTransaction + '\'' +
                ", initiatorTransactionKey='" + initiatorTransactionKey + '\'' +
                ", recipientTransactionIdentification='" + acquirerTransactionKey + '\'' +
                ", cardHolderNumber='" + cardHolderNumber + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", aid='" + aid + '\'' +
                ", arcq='" + arcq + '\'' +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", iccRelatedData='" + iccRelatedData + '\'' +
                ", transactionReference='" + transactionReference + '\'' +
                ", actionCode='" + actionCode + '\'' +
                ", commandActionCode='" + commandActionCode + '\'' +
                ", pinpadUsed='" + pinpadUsed + '\'' +
                ", saleAffiliationKey='" + saleAffiliationKey + '\'' +
                ", cne='" + cne + '\'' +
                ", cvm='" + cvm + '\'' +
                ", balance='" + balance + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", subMerchantCategoryCode='" + subMerchantCategoryCode + '\'' +
                ", entryMode=" + entryMode +
                ", cardBrand=" + cardBrand +
                ", instalmentTransaction=" + instalmentTransaction +
                ", transactionStatus=" + transactionStatus +
                ", instalmentType=" + instalmentType +
                ", typeOfTransactionEnum=" + typeOfTransactionEnum +
                ", signature=" + signature +
                ", cancellationDate=" + cancellationDate +
                ", capture=" + capture +
                ", shortName='" + shortName + '\'' +
                ", subMerchantAddress='" + subMerchantAddress + '\'' +
                ", userModel=" + userModel +
                ", isFallbackTransaction=" + isFallbackTransaction +
                ", appLabel='" + appLabel + '\'' +
                '}';
    }

    public String getCne() {
        return cne;
    }

    public void setCne(String cne) {
        this.cne = cne;
    }

    public EntryMode getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(EntryMode entryMode) {
        this.entryMode = entryMode;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public String getCvm() {
        return cvm;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Date getCancellationDate() {
        return cancellationDate;
    }

    public void setCancellationDate(Date cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public Boolean isCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSubMerchantCategoryCode() {
        return subMerchantCategoryCode;
    }

    public void setSubMerchantCategoryCode(String subMerchantCategoryCode) {
        this.subMerchantCategoryCode = subMerchantCategoryCode;
    }

    public String getSubMerchantAddress() {
        return subMerchantAddress;
    }

    public void setSubMerchantAddress(String subMerchantAddress) {
        this.subMerchantAddress = subMerchantAddress;
    }

    public UserModel getUserModel() {
        // lazily resolved from the sale affiliation key
        if (userModel == null) {
            // Runs only while the cache is null, so saleAffiliationKey should be set before the
            // first call. Once a user is cached, changing the key does not refresh it. If the
            // lookup returns null, nothing is cached and the next call tries the lookup again.
            userModel = Stone.getUserBySak(saleAffiliationKey);
        }
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        // Setting a user here skips the lookup entirely. Setting null clears the cache, so the
        // next getUserModel resolves again from the current sale affiliation key.
        this.userModel = userModel;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getSubMerchantCity() {
        return subMerchantCity;
    }

    public void setSubMerchantCity(String subMerchantCity) {
        this.subMerchantCity = subMerchantCity;
    }

    public String getSubMerchantTaxIdentificationNumber() {
        return subMerchantTaxIdentificationNumber;
    }

    public void setSubMerchantTaxIdentificationNumber(String subMerchantTaxIdentificationNumber) {
        this.subMerchantTaxIdentificationNumber = subMerchantTaxIdentificationNumber;
    }

    public String getSubMerchantRegisteredIdentifier() {
        return subMerchantRegisteredIdentifier;
    }

    public void setSubMerchantRegisteredIdentifier(String subMerchantRegisteredIdentifier) {
        this.subMerchantRegisteredIdentifier = subMerchantRegisteredIdentifier;
    }

    public String getSubMerchantPostalAddress() {
        return subMerchantPostalAddress;
    }

    public void setSubMerchantPostalAddress(String subMerchantPostalAddress) {
        this.subMerchantPostalAddress = subMerchantPostalAddress;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }
}
