/*
 * Reports an incompatible device as an IOException subtype, created with or without a detail
 * message.
 */
package stone.exception;

import java.io.IOException;

public class IncompatibleDeviceException extends IOException
{
    /**
     * The fixed version keeps serialized instances readable across builds of this class.
     */
    private static final long serialVersionUID = 6886464865132157894L;

    public IncompatibleDeviceException() {}

    public IncompatibleDeviceException(String detailMessage) {
        super(detailMessage);
    }
}
