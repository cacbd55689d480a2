/*
 * Groups the Aid and Capk lists behind plain getters and setters.
 */
package br.com.calnolio.payment.domain.datamodel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KeyTableInfo {
    private List<Aid> aidList;
    private List<Capk> capkList;
}
