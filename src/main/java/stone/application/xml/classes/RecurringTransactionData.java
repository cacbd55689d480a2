/*
 * Describes instalment terms: the instalment type under InstlmtTp and the total number of payments
 * under TtlNbOfPmts.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.InstalmentTypeEnum;

public class RecurringTransactionData {

    /**
     * instalmentType stays null until set, and XStream then omits its element.
     */
    public InstalmentTypeEnum getInstalmentType() {
        return instalmentType;
    }

    public void setInstalmentType(InstalmentTypeEnum instalmentType) {
        this.instalmentType = instalmentType;
    }

    /**
     * totalNumberOfPayments is a primitive int, so it defaults to 0 and XStream always writes it,
     * even when it was never set.
     */
    public int getTotalNumberOfPayments() {
        return totalNumberOfPayments;
    }

    public void setTotalNumberOfPayments(int totalNumberOfPayments) {
        this.totalNumberOfPayments = totalNumberOfPayments;
    }

    //InstalmentType:Mandatory if RecurringTotalOfInstalments required Type: InstalmentTypeType
    @XStreamAlias("InstlmtTp")
    public InstalmentTypeEnum instalmentType;

    //Mandatory if RecurringTotalOfInstalments required Type: Max05NumericText
    @XStreamAlias("TtlNbOfPmts")
    public int totalNumberOfPayments;
}
