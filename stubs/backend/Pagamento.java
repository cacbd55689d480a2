package backend;

/**
 * The back-end stand-in's calls for payment and sale recording (job 11).
 */
final class Pagamento {

    private Pagamento() {
    }

    static void registra(BackendServer s) {
    }
}
