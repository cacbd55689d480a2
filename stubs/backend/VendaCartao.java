package backend;

/**
 * The back-end stand-in's calls for tab sale and pre-sale receipt (jobs 9 and 10).
 */
final class VendaCartao {

    private VendaCartao() {
    }

    static void registra(BackendServer s) {
    }
}
