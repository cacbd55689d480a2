/*
 * Supplies the staging host used as the base of the TMS report URL.
 */
package stone.environment.tms;

import stone.environment.interfaces.TmsEnvironment;

public class TmsStagingEnvironment extends TmsEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://tms-stg.acquirer.example";
    }
}
