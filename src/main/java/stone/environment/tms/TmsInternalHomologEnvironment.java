package stone.environment.tms;

import stone.environment.interfaces.TmsEnvironment;

/**
 * TMS endpoints for INTERNAL_HOMOLOG; same host as the authorizer counterpart.
 */
public class TmsInternalHomologEnvironment extends TmsEnvironment
{
    /**
     * Overrides only the base URL; everything else comes from TmsEnvironment.
     */
    @Override
    protected String getBaseUrl()
    {
        return "https://poi-internal-homolog.acquirer.example";
    }
}
