package stone.providers.commands;

/**
 * Told when the pinpad starts asking for the PIN ("AGUARDE A SENHA"), so the app can show a
 * progress indicator.
 */
public interface PasswordListenerInterface {
    /**
     * This takes no data. It may be called while the PIN prompt is starting.
     */
    void showProgress();
}
