package backend;

/**
 * The back-end stand-in's calls for table sale and its follow-up and close (jobs 7 and 8).
 */
final class VendaMesa {

    private VendaMesa() {
    }

    static void registra(BackendServer s) {
    }
}
