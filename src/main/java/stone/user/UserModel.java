/*
 * Holds one merchant's registration data and connected-device data as a plain bean that Gson can
 * map, reading and writing the sale affiliation key under the JSON name merchantSak. An instance
 * initializer gives each object built through its constructor a currency code, an empty address,
 * an empty phone record and a table version before any setter runs. toString and equals each read
 * only some of the fields, so two models can compare equal while their phone data or
 * affiliationKey differ.
 */
package stone.user;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import stone.user.device.UserPhone;

/**
 * This class contains the SAK of the establishment and the data of the connected device.
 *
 */
public class UserModel {

    private String merchantName;
    private UserPhone merchantUserPhone;
    /**
     * Gson uses this annotation instead of the field name, so JSON with the key merchantSak fills
     * saleAffiliationKey, and serializing writes it back under merchantSak.
     */
    @SerializedName("merchantSak")
    private String saleAffiliationKey;
    private String affiliationKey;
    private String merchantPassword;
    private String merchantDocumentNumber;
    private String stoneCode;
    private Address merchantAddress;
    /**
     * This is public, static and not final, and the initializer copies it into each new instance.
     * Reassigning it therefore changes the default only for models created afterwards, never for
     * existing ones.
     */
    public static String CURRENCY_CODE_DEFAULT = "986";
    private String tableVersion;
    private String currencyCode;

    {
        // Every model starts with the default currency, so getCurrencyCode returns a value even
        // when no setter has been called.
        currencyCode = CURRENCY_CODE_DEFAULT;
        // Creating the address here keeps merchantAddress non-null unless setMerchantAddress(null)
        // is called, which equals relies on because it calls merchantAddress.equals directly.
        merchantAddress = new Address();
        // The phone starts as an empty UserPhone whose three fields are null, not as a null
        // reference.
        merchantUserPhone = new UserPhone();
        // The default table version is fixed here and stays until setTableVersion replaces it.
        tableVersion = "1414";
    }

    /**
     * This package-private field starts at zero and has no accessor here; toString and equals
     * ignore it.
     */
    int userCode = 0;

    public String getAffiliationKey() {
        return affiliationKey;
    }

    public void setAffiliationKey(String affiliationKey) {
        this.affiliationKey = affiliationKey;
    }

    public String getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(String tableVersion) {
        this.tableVersion = tableVersion;
    }

    /**
     * Constructor de la clase Personalizado
     */
    public UserModel() {

    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public void setSaleAffiliationKey(String saleAffiliationKey) {
        this.saleAffiliationKey = saleAffiliationKey;
    }

    public String getMerchantPassword() {
        return merchantPassword;
    }

    public void setMerchantPassword(String merchantPassword) {
        this.merchantPassword = merchantPassword;
    }

    public String getMerchantDocumentNumber() {
        return merchantDocumentNumber;
    }

    public void setMerchantDocumentNumber(String merchantDocumentNumber) {
        this.merchantDocumentNumber = merchantDocumentNumber;
    }

    /**
     * The getter is named getUserPhone while the setter is setMerchantUserPhone, but both read and
     * write the same merchantUserPhone field.
     */
    public UserPhone getUserPhone() {
        return merchantUserPhone;
    }

    public void setMerchantUserPhone(UserPhone merchantUserPhone) {
        this.merchantUserPhone = merchantUserPhone;
    }

    public Address getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(Address merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getStoneCode() {
        return stoneCode;
    }

    public void setStoneCode(String stoneCode) {
        this.stoneCode = stoneCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        // affiliationKey and userCode are left out of this text, and merchantPassword is included
        // as it stands.
        return "UserModel{" +
                ", merchantUserPhone=" + merchantUserPhone +
                ", merchantName='" + merchantName + '\'' +
                ", saleAffiliationKey='" + saleAffiliationKey + '\'' +
                ", merchantPassword='" + merchantPassword + '\'' +
                ", merchantDocumentNumber='" + merchantDocumentNumber + '\'' +
                ", stoneCode='" + stoneCode + '\'' +
                ", merchantAddress=" + merchantAddress +
                ", tableVersion='" + tableVersion + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }

    /**
     * Treats String fields that are null on both instances as equal; merchantUserPhone and
     * affiliationKey are not compared.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false without reaching the
        // field comparisons.
        if (!(o instanceof UserModel)) return false;
        UserModel that = (UserModel) o;
        // merchantAddress is the one field compared without Objects.equals, so this call throws
        // NullPointerException if this model's address was set to null. The result also depends on
        // Address.equals.
        return this.merchantAddress.equals(that.merchantAddress) &&
                Objects.equals(this.merchantName, that.merchantName) &&
                Objects.equals(this.saleAffiliationKey, that.saleAffiliationKey) &&
                Objects.equals(this.merchantPassword, that.merchantPassword) &&
                Objects.equals(this.merchantDocumentNumber, that.merchantDocumentNumber) &&
                Objects.equals(this.stoneCode, that.stoneCode) &&
                Objects.equals(this.currencyCode, that.currencyCode) &&
                Objects.equals(this.tableVersion, that.tableVersion);
    }
}
