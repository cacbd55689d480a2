/*
 * Lists the deployment targets that the factories translate into service base URLs.
 */
package stone.environment;

public enum Environment
{
    PRODUCTION,
    INTERNAL_HOMOLOG,
    SANDBOX,
    STAGING,
    BRAND_CERTIFICATION,
    INTERNAL_CERTIFICATION
}
