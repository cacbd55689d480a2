/*
 * Derives the report URL from the subclass base URL plus /Report. The date-time URL is one fixed
 * address that ignores the subclass.
 */
package stone.environment.interfaces;

public abstract class TmsEnvironment implements EnvironmentServices {

    public String getReportUrl() {
        return getBaseUrl() + "/Report";
    }

    protected abstract String getBaseUrl();

    /* endpoint is the same */
    public String getDateTimeUrl()
    {
        return "https://poiactivation.acquirer.example/v1/DateTime";
    }
}
