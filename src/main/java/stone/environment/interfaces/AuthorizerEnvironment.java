/*
 * Builds each authorizer URL by joining the subclass base URL, a slash and a fixed path. For
 * example, a base of B gives B/Authorize, B/Cancellation and B/CompletionAdvice.
 */
package stone.environment.interfaces;

public abstract class AuthorizerEnvironment implements EnvironmentServices {

    public String getAuthorizationUrl()
    {
        return concatWithBaseUrl("Authorize");
    }

    public String getCancellationUrl()
    {
        return concatWithBaseUrl("Cancellation");
    }

    public String getCompletionAdviceUrl()
    {
        return concatWithBaseUrl("CompletionAdvice");
    }

    private String concatWithBaseUrl(String path)
    {
        return getBaseUrl() + "/" + path;
    }

    /**
     * Return the host without a trailing slash, or the joined URLs get a double slash.
     */
    protected abstract String getBaseUrl();
}
