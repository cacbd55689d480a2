/*
 * Holds three strings describing a merchant's Android device (OS version, model and maker), with a
 * toString for logs and an equals over those three values. UserModel creates one of these with
 * every field null and shows it in its own toString.
 */
package stone.user.device;

import java.util.Objects;

public class UserPhone {

    private String merchantAndroidVersion;
    private String merchantPhoneModel;
    private String merchantPhoneFactory;

    public String getMerchantAndroidVersion() {
        return merchantAndroidVersion;
    }

    /**
     * The parameter name differs from the field it sets, so no this qualifier is needed here.
     */
    public void setMerchantAndroidVersion(String androidVersion) {
        merchantAndroidVersion = androidVersion;
    }

    public String getMerchantPhoneModel() {
        return merchantPhoneModel;
    }

    public void setMerchantPhoneModel(String merchantPhoneModel) {
        this.merchantPhoneModel = merchantPhoneModel;
    }

    public String getMerchantPhoneFactory() {
        return merchantPhoneFactory;
    }

    public void setMerchantPhoneFactory(String merchantPhoneFactory) {
        this.merchantPhoneFactory = merchantPhoneFactory;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null inside the quotes, for example
        // merchantPhoneModel='null'.
        return "UserPhone{" +
                "merchantAndroidVersion='" + merchantAndroidVersion + '\'' +
                ", merchantPhoneModel='" + merchantPhoneModel + '\'' +
                ", merchantPhoneFactory='" + merchantPhoneFactory + '\'' +
                '}';
    }

    /**
     * Compares all fields, where null fields (as in a new instance) equal only null fields;
     * there is no matching hashCode override.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also screens out null, so equals(null) returns false.
        if (!(o instanceof UserPhone)) return false;
        UserPhone userPhone = (UserPhone) o;
        return Objects.equals(merchantAndroidVersion, userPhone.merchantAndroidVersion) &&
                Objects.equals(merchantPhoneModel, userPhone.merchantPhoneModel) &&
                Objects.equals(merchantPhoneFactory, userPhone.merchantPhoneFactory);
    }
}
