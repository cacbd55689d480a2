package rede.smartrede.sdk;

import java.util.Calendar;

/**
 * Not Parcelable itself. It crosses processes only as part of the Payment JSON.
 */
@SuppressWarnings("ALL")
public class Receipt {

    private String storeName;

    private Calendar date;

    private double value;

    private String AUTO;

    private int installments;

    private double installmentValue;

    private String NSU;

    private String issueName;
    private String flag;
    private String terminalNumber;
    private String CV;
    private String AID;
    private String ARQC;
    private String CNPJ;
    private String operationType;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Getter for the <code>date</code> property
     *
     * @return The date value
     */
    public Calendar getDate() {
        return date;
    }

    /**
     * Sets the value for the <code>date</code> property
     *
     * @param date The date as dd/MM/yyyy
     * @param time The time as HH:mm
     */
    public void setDate(String date, String time) {
        // Starts from the current time, so any part that is not parsed keeps its current value.
        // Seconds and milliseconds are always the current ones, and a null time keeps the current
        // hour and minute.
        Calendar cal = Calendar.getInstance();
        try {
            // Reads fixed positions from dd/MM/yyyy: day at characters 0-1, month at 3-4, year at
            // 6-9. The separators are not checked.
            if (date != null) {
                cal.set(Calendar.DATE, Integer.valueOf(date.substring(0, 2)));
                cal.set(Calendar.MONTH, Integer.valueOf(date.substring(3, 5)) - 1);//Month start in calendar in 0
                cal.set(Calendar.YEAR, Integer.valueOf(date.substring(6, 10)));
            }
            if (time != null) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.substring(0, 2)));
                cal.set(Calendar.MINUTE, Integer.valueOf(time.substring(3, 5)));
            }
            this.date = cal;
        } catch (Exception e) {
            this.date = null;
        }
    }

    /**
     * Getter for the <code>value</code> property
     *
     * @return The value value
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value for the <code>value</code> property
     *
     * @param value The new value
     */
    public void setValue(Double value) {
        // Unboxes the argument, so a null value throws NullPointerException.
        this.value = value.doubleValue();
    }

    public String getAUTO() {
        return AUTO;
    }

    public void setAUTO(String AUTO) {
        this.AUTO = AUTO;
    }

    public String getNSU() {
        return NSU;
    }

    public void setNSU(String NSU) {
        this.NSU = NSU;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public String getCV() {
        return CV;
    }

    public void setCV(String CV) {
        this.CV = CV;
    }

    /**
     * Getter for the <code>AID</code> property
     *
     * @return The AID value
     */
    public String getAID() {
        return AID;
    }

    /**
     * Sets the value for the <code>AID</code> property
     *
     * @param AID The new value
     */
    public void setAID(String AID) {
        this.AID = AID;
    }

    /**
     * Getter for the <code>ARQC</code> property
     *
     * @return The ARQC value
     */
    public String getARQC() {
        return ARQC;
    }

    /**
     * Sets the value for the <code>ARQC</code> property
     *
     * @param ARQC The new value
     */
    public void setARQC(String ARQC) {
        this.ARQC = ARQC;
    }

    public int getInstallments() {
        return installments;
    }

    public void setInstallments(int installments) {
        this.installments = installments;
    }

    /**
     * Takes the number before an uppercase "X". For example, "3X R$ 33,33" gives 3. A string with
     * no "X", a lowercase "x" or an unparsable number gives 1.
     */
    public void setInstallments(String installmentsStr) {
        int installments = 1;
        if (installmentsStr != null) {
            int pos = installmentsStr.indexOf("X");
            if (pos >= 0) {
                try {
                    installments = Integer.valueOf(installmentsStr.substring(0, pos).trim());
                } catch (Exception e) {
                    installments = 1;
                }
            }
        }
        this.installments = installments;
    }

    public double getInstallmentValue() {
        return installmentValue;
    }

    public void setInstallmentValue(Double value) {
        this.installmentValue = value.doubleValue();
    }

    /**
     * Parses the amount after "R$" in Brazilian format. For example, "3X R$ 1.234,56" drops the
     * dots to give "1234,56", then swaps the comma to give 1234.56. The fallback is getValue(), so
     * setValue must be called first for the fallback to be meaningful.
     */
    public void setInstallmentValue(String installmentsStr) {
        double installmentValue = getValue();
        if (installmentsStr != null) {
            int pos = installmentsStr.indexOf("R$");
            if (pos >= 0) {
                try {
                    installmentValue = Double.valueOf(installmentsStr.substring(pos + 2, installmentsStr.length()).trim().replace(".", "").replace(",", "."));
                } catch (Exception e) {
                    // keep the receipt value when the amount cannot be parsed
                }
            }
        }
        this.installmentValue = installmentValue;
    }

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
