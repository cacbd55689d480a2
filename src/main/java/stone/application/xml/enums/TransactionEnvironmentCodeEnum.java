/*
 * Transaction environment constants, written and read as MERC, PRIV and PUBL by
 * TransactionEnvironmentCodeConverter.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.TransactionEnvironmentCodeConverter;

@XStreamConverter(TransactionEnvironmentCodeConverter.class)
public enum TransactionEnvironmentCodeEnum {
    Merchant,
    Private,
    Public;
}
