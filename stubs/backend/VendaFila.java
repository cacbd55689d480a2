package backend;

/**
 * The back-end stand-in's calls for queue pre-sale (job 6) and order sending (job 5).
 */
final class VendaFila {

    private VendaFila() {
    }

    static void registra(BackendServer s) {
    }
}
