/*
 * Signals a missing connection as an IOException subtype, so any handler catching IOException also
 * receives it.
 */
package stone.exception;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {

    public ConnectionNotFoundException() {
    }

    public ConnectionNotFoundException(String userMsg) {
        super(userMsg);
    }
}
