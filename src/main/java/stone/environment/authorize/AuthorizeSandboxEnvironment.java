/*
 * Supplies the sandbox integration host, to which the parent class appends each authorizer
 * endpoint path.
 */
package stone.environment.authorize;

import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeSandboxEnvironment extends AuthorizerEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://sandbox-auth-integration.acquirer.example";
    }
}
