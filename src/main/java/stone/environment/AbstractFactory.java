package stone.environment;

import stone.environment.interfaces.EnvironmentServices;

/**
 * Gives the endpoint set of one kind of service for an Environment.
 */
public abstract class AbstractFactory {

    /**
     * Each subclass returns its own service kind's endpoints for the given environment.
     */
    public abstract EnvironmentServices getEnvironment(Environment environment);
}
