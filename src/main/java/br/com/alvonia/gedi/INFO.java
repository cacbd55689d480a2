package br.com.alvonia.gedi;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI.RET;

import java.util.HashMap;
import java.util.Map;

/**
 * Info interface.
 */
public abstract class INFO {
    /** logger. */
    private static final Logger logger = Logger.getLogger(INFO.class.getName());

    /**
     * Obtains Terminal Hardware Serial Number.
     *
     * @returns Serial number.
     */
    public String SerialNumberGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Gets firmware version.
     *
     * @return FW/OS version.
     */
    public String FirmwareVersionGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Gets processor ID.
     *
     * @returns error code.
     *
     **/
    public int ProcessorIDGet(/***<processor ID*/
            byte[] pbId)
    {
        // Int-code wrapper over the String getter; a GediException gives its own code back, and
        // any other failure gives INFO_ERROR.
        try {
            String ProcessorID = ProcessorIDGet();
            // Length is compared in characters but the copy uses default-charset bytes; the two
            // agree only for single-byte characters.
            if (ProcessorID.length() > pbId.length) {
                return RET.INFO_ERROR;
            }

            // Bytes past the ID length are left as they were, so the ID is not terminated inside
            // pbId.
            System.arraycopy(ProcessorID.getBytes(), 0, pbId, 0, ProcessorID.length());
            return RET.OK;
        } catch (GediException e) {
            return e.getErrorCode();
        } catch (Exception e) {
            logger.error("[ProcessorIDGet]", e);
            return RET.INFO_ERROR;
        }
    }

    /**
     * Gets processor ID.
     *
     * @returns Processor ID
     *
     **/
    public String ProcessorIDGet() throws GediException
    {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Get terminal tamper status.
     *
     * @return TRUE if the terminal has suffered tamper, FALSE otherwise.
     */
    public boolean TamperStatusGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Get terminal IMEI number.
     *
     * @return the IMEI number.
     */
    public String IMEIGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Obtains Terminal MAC Address.
     *
     * @return the MAC address.
     */
    public String MACAddressGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /**
     * Obtains Terminal Provider Serial Number.
     *
     * @returns Provider Serial number.
     */
    public String ProviderSerialNumberGet() throws GediException {
        throw new GediException(RET.NOT_AVAILABLE);
    }

    /// Control number enumerator.
    public enum CONTROL_NUMBER {
        /// Serial Number
        SN(1),

        /// Chassis Number
        CHASSIS(2),

        /// Seal Number
        SEAL(3);

        /**
         * value.
         */
        private int value;

        /**
         * Reverse lookup from numeric value; valueOf returns null for an unknown value.
         */
        private static Map numbersByValue = new HashMap();

        static {
            for (CONTROL_NUMBER number : CONTROL_NUMBER.values())
                numbersByValue.put(number.value, number);
        }

        /**
         * Contructor.
         * @param _value Enum value.
         */
        CONTROL_NUMBER(int _value) {
            value = _value;
        }

        /**
         * Gets enum from value.
         *
         * @return CONTROL_NUMBER from int value.
         */
        public static CONTROL_NUMBER valueOf(int nValue) {
            return (CONTROL_NUMBER) numbersByValue.get(nValue);
        }

        /**
         * @return Return value.
         */
        public final int getValue() {
            return value;
        }
    }

    /**
     * Gets terminal control number.
     *
     * @return error code.
     **/
    public int ControlNumberGet(/***<Control number from control_number_t enum.*/
                                CONTROL_NUMBER CtrlNum,
                                /***<control number value from control number*/
                                byte[] pbValue) {
        return RET.NOT_AVAILABLE;
    }

    /**
     * Sets terminal control number.
     *
     * @return error code.
     **/
    public int ControlNumberSet(/***<Control number from control_number_t enum.*/
                                CONTROL_NUMBER CtrlNum,
                                /***<control number value to control number*/
                                byte[] pbValue) {
        return RET.NOT_AVAILABLE;
    }

    /**
     * gets firmware version.
     *
     * @return error code.
     **/
    public int FirmwareVersionGet(/***<result the version of SO*/
                                  byte[] pbVersion) {
        return RET.NOT_AVAILABLE;
    }
}
