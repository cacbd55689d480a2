/*
 * Supplies the internal certification host, to which the parent class appends each authorizer
 * endpoint path.
 */
package stone.environment.authorize;

import stone.environment.interfaces.AuthorizerEnvironment;

public class AuthorizeInternalCertificationEnvironment extends AuthorizerEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://labcert.acquirer.example";
    }
}
