// Stand-in for the ServiceConnector library's annotation (util.service), which no registry serves.
package util.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that ServiceConnector fills with the service bound for serviceIntent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ServiceInfo {
    String serviceIntent();
}
