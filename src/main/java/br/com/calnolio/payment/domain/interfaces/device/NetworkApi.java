/*
 * Mobile data switching and APN management, each reporting success as a boolean; NetworkAdapter
 * implements it.
 */
package br.com.calnolio.payment.domain.interfaces.device;

import br.com.calnolio.payment.domain.datamodel.ApnInfo;

public interface NetworkApi {

    boolean enableMobileNetwork(boolean b);

    boolean removeApn(String  apn);

    boolean configureApn(ApnInfo apnInfo);

}
