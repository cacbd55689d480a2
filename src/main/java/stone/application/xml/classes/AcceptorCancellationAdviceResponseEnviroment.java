/*
 * Environment block of a cancellation response, holding only a merchant identification under
 * MrchntId; no default, so it is null until set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class AcceptorCancellationAdviceResponseEnviroment {
    @XStreamAlias("MrchntId")
    public GenericIdentification MerchantIdentification;

    public GenericIdentification getMerchantIdentification() {
        return MerchantIdentification;
    }

    public void setMerchantIdentification(GenericIdentification merchantIdentification) {
        MerchantIdentification = merchantIdentification;
    }
}
