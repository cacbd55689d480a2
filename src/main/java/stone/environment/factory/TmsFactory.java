/*
 * Maps an Environment value to a new TMS endpoint set on each call. Each listed value gets its own
 * subclass, and only the base URL differs between them.
 */
package stone.environment.factory;

import stone.environment.AbstractFactory;
import stone.environment.Environment;
import stone.environment.interfaces.TmsEnvironment;
import stone.environment.tms.TmsInternalCertificationEnvironment;
import stone.environment.tms.TmsInternalHomologEnvironment;
import stone.environment.tms.TmsProductionEnvironment;
import stone.environment.tms.TmsSandboxEnvironment;
import stone.environment.tms.TmsStagingEnvironment;

public class TmsFactory extends AbstractFactory
{
    @Override
    public TmsEnvironment getEnvironment(Environment environment)
    {
        // A null environment throws NullPointerException at this switch.
        switch (environment)
        {
            case PRODUCTION:             return new TmsProductionEnvironment();
            case STAGING:                return new TmsStagingEnvironment();
            case INTERNAL_HOMOLOG:       return new TmsInternalHomologEnvironment();
            case SANDBOX:                return new TmsSandboxEnvironment();
            case INTERNAL_CERTIFICATION: return new TmsInternalCertificationEnvironment();
            // BRAND_CERTIFICATION is not listed, so it resolves to the production TMS host.
            default:                     return new TmsProductionEnvironment();
        }
    }
}
