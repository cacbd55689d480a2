/*
 * Describes a payment device by serial number, maker, name and firmware.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(exclude = {"firmwareVersion"})
@ToString(exclude = {"firmwareVersion"})
public class DeviceInfo {
    private String serialNumber;
    private boolean isSelveTix;
    private String manufacturerName;
    private String fullDeviceName;
    private String firmwareVersion;
}
