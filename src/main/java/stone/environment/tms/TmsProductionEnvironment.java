/*
 * Supplies the production host used as the base of the TMS report URL.
 */
package stone.environment.tms;

import stone.environment.interfaces.TmsEnvironment;

public class TmsProductionEnvironment extends TmsEnvironment
{
    @Override
    protected String getBaseUrl()
    {
        return "https://tms.acquirer.example";
    }
}
