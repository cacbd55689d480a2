/*
 * Supplies the internal homologation host, to which the parent class appends each authorizer
 * endpoint path.
 */
package stone.environment.authorize;

import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeInternalHomologEnvironment extends AuthorizerEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://poi-internal-homolog.acquirer.example";
    }
}
