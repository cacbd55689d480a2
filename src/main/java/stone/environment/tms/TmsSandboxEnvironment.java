/*
 * Supplies the sandbox integration host used as the base of the TMS report URL.
 */
package stone.environment.tms;

import stone.environment.interfaces.TmsEnvironment;

public class TmsSandboxEnvironment extends TmsEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://tms-itg.acquirer.example";
    }
}
