// Stand-in for the ServiceConnector library's annotation (util.service), which no registry serves.
package util.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method called with (serviceIntent, exception) when a service cannot be bound.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceConnectionFailureCallback {
}
