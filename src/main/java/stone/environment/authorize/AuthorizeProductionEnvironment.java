/*
 * Supplies the production host, to which the parent class appends each authorizer endpoint path.
 */
package stone.environment.authorize;

import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeProductionEnvironment extends AuthorizerEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://pos.acquirer.example";
    }
}
