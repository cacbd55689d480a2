package stone.environment.interfaces;

/**
 * Common type of the endpoint sets (authorizer, TMS) an AbstractFactory hands out.
 */
public interface EnvironmentServices {
}
