/*
 * Maps an Environment value to the authorizer endpoint set for that target, returning a new
 * instance on every call. A shared factory is held in a static field and returned by getInstance.
 * The implicit public constructor is still reachable, so callers can also create their own
 * factory, and both behave the same because the factory holds no state.
 */
package stone.environment.factory;

import stone.environment.AbstractFactory;
import stone.environment.Environment;
import stone.environment.authorize.AuthorizeInternalCertificationEnvironment;
import stone.environment.authorize.AuthorizeInternalHomologEnvironment;
import stone.environment.authorize.AuthorizeProductionEnvironment;
import stone.environment.authorize.AuthorizeSandboxEnvironment;
import stone.environment.authorize.AuthorizeStagingEnvironment;
import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeFactory extends AbstractFactory
{
    private static AuthorizeFactory authorizeFactory = new AuthorizeFactory();

    public static AuthorizeFactory getInstance(){
        return authorizeFactory;
    }

    @Override
    public AuthorizerEnvironment getEnvironment(Environment environment)
    {
        // A null environment makes this switch throw NullPointerException before any case is
        // tried.
        switch (environment)
        {
            case PRODUCTION            : return new AuthorizeProductionEnvironment();
            case INTERNAL_HOMOLOG      : return new AuthorizeInternalHomologEnvironment();
            case STAGING               : return new AuthorizeStagingEnvironment();
            case SANDBOX               : return new AuthorizeSandboxEnvironment();
            case INTERNAL_CERTIFICATION: return new AuthorizeInternalCertificationEnvironment();
            // BRAND_CERTIFICATION has no case, so it lands here and gets the production endpoints.
            default                    : return new AuthorizeProductionEnvironment();
        }
    }
}
