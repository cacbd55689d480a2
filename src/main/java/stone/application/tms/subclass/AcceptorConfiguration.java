package stone.application.tms.subclass;

/**
 * The acceptor configuration carried by a configuration update; no part of it is read yet.
 */
public class AcceptorConfiguration {
}
