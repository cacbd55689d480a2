/*
 * Carrier access-point name and credentials as a Lombok value type, created through the builder or
 * the all-arguments constructor.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@AllArgsConstructor
@Data
@Builder
@ToString
public class ApnInfo {
    private String carrierName;
    private String apn;
    private String user;
    private String password;
}
