/*
 * Supplies the internal certification host used as the base of the TMS report URL.
 */
package stone.environment.tms;

import stone.environment.interfaces.TmsEnvironment;

public class TmsInternalCertificationEnvironment extends TmsEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://labcert.acquirer.example";
    }
}
