package stone.network;

import android.os.Build;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import stone.logger.StoneLogger;
import stone.network.helper.TLSSocketFactory;

public class NetworkConnector {

    private static OkHttpClient client;

    private static final StoneLogger logger = StoneLogger.getLogger("NetworkConnector");

    private static final String TAG = NetworkConnector.class.getName();

    /**
     * Shared across all threads and consumed by the next request, which removes the headers it
     * sent afterwards; concurrent calls can take each other's headers. Guarded by its own lock.
     */
    private static final Map<String, String> HEADERS = new HashMap<>();
    
    /**
     * Restricts connections to TLS 1.2 and 1.3 while allowing every cipher suite the platform
     * enables.
     */
    private static final ConnectionSpec SPEC = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledCipherSuites().tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3).build();


    public static String get(String url, Map<String, String> queryParams) throws IOException {

        // HttpUrl.parse returns null for a malformed URL, which then throws NullPointerException
        // on the next line.
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

        // A null map adds no query parameters.
        if (queryParams != null) {
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(queryParam.getKey(), queryParam.getValue());
            }
        }

        String fullUrl = urlBuilder.build().toString();

        // The URL is set later by request, not here.
        Request.Builder requestBuilder = new Request.Builder().get();

        return request(fullUrl, requestBuilder);
    }

    public static String post(String url, String body) throws IOException {
        return post(url, body, MediaTypes.XML);
    }


    /**
     * Performs a POST request with the given media type to the specified URL.
     *
     * @param endpoint target URL
     * @param xmlString request body
     * @param mediaType media type of the request body
     * @return the response body, or null if there is none
     */
    public static String post(String endpoint, String xmlString, MediaType mediaType) throws IOException {

        // The body is logged only through the sensitive channel.
        logger.sensitive("HTTP REQUEST: BODY = {}", xmlString);

        RequestBody body = RequestBody.create(mediaType, xmlString);

        Request.Builder requestBuilder = new Request.Builder().post(body);

        return request(endpoint, requestBuilder);

    }

    /**
     * Performs the request built by the given builder against the given URL.
     *
     * @param endpoint target URL
     * @param requestBuilder builder holding the method and body of the request
     * @return the response body, or null if there is none
     * @throws IOException           If some IO error occurs.
     */
    public static String request(String endpoint, Request.Builder requestBuilder) throws IOException {
        logger.sensitive("HTTP REQUEST: URL = {}", endpoint);

        // Headers are added after the URL and before build, so they reach this request only.
        requestBuilder.url(endpoint);

        Map<String, String> sentHeaders;
        synchronized (HEADERS) {
            sentHeaders = new HashMap<>(HEADERS);
        }

        for (Map.Entry<String, String> header : sentHeaders.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        Request request = requestBuilder.build();

        // Blocking call; must not run on a thread that cannot block. Non-2xx statuses are not
        // treated as errors and their body is returned.
        Response response = getOkHttpInstance().newCall(request).execute();

        Handshake handshake = response.handshake();

        CipherSuite cipherSuite = null;
        TlsVersion tlsVersion = null;

        // Handshake is null for plain HTTP, so both values are logged as null.
        if(handshake != null){
            cipherSuite = handshake.cipherSuite();
            tlsVersion = handshake.tlsVersion();
        }

        logger.sensitive("CIPHER: {}", cipherSuite);
        logger.debug("TLS: {}", tlsVersion);

        // Sent headers are removed only after a response arrives; if execute throws, queued headers
        // remain for the next request.
        synchronized (HEADERS) {
            if (!HEADERS.isEmpty()) {
                HEADERS.entrySet().removeAll(sentHeaders.entrySet());
            }
        }

        ResponseBody responseBody = response.body();

        String body = null;

        if (responseBody != null) {

            // Reading the whole body as a string also closes it; the response is not closed when
            // the body is null.
            body = responseBody.string();

            logger.sensitive("HTTP RESPONSE: {}", body);
        }

        return body;
    }

    private static void enableTlsOnPreLollipop(OkHttpClient.Builder client)
    {
        try {
            // Explicitly requests TLS 1.2 because older platform versions may not enable it by
            // default.
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, null);
            client.sslSocketFactory(new TLSSocketFactory(sc.getSocketFactory()));

        } catch (Exception exc) {
            // Failure is only logged, leaving the default socket factory in place.
            logger.sensitive("OkHttpTLSCompat: {}, {}", "Error while setting TLS 1.2", exc);
        }
    }

    /**
     * Lazy initialization without synchronization; concurrent first calls may each build a client
     * and the last assignment wins.
     */
    private static OkHttpClient getOkHttpInstance() {
        if(client != null){
            return client;
        }

        List<ConnectionSpec> specs = Collections.singletonList(SPEC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectionSpecs(specs);
        // One minute read and write limits; the connect timeout keeps the library default.
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);

        // Only platform versions below Lollipop get the custom socket factory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            enableTlsOnPreLollipop(builder);
        }

        client = builder.build();

        return client;
    }

    /**
     * Queues a header for the next request only; a repeated key replaces the earlier value.
     */
    public static void addHeader(String key, String value) {
        synchronized (HEADERS) {
            HEADERS.put(key, value);
        }
    }

    public static class MediaTypes {
        public static final MediaType XML = MediaType.parse("application/xml");
        public static final MediaType JSON = MediaType.parse("application/json");
    }

}
