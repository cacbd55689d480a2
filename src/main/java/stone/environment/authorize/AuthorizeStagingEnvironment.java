/*
 * Supplies the staging host, to which the parent class appends each authorizer endpoint path.
 */
package stone.environment.authorize;

import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeStagingEnvironment extends AuthorizerEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://poistaging.acquirer.example";
    }
}
