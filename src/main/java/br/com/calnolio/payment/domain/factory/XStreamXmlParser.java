/*
 * Turns XML from a stream or a string into an object using one XStream instance that every parser
 * instance shares. Before each read, the parser registers the caller's class annotations and
 * widens the security allow-list to that class's hierarchy and package. Because the instance is
 * static, these mappings and permissions build up across all calls and classes.
 */
package br.com.calnolio.payment.domain.factory;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.InputStream;
import java.io.Serializable;

/**
 * XML parser backed by a shared XStream instance that ignores members declared in Object.
 */
public class XStreamXmlParser<T extends Serializable> implements Parser<T>{

    /**
     * Uses the DOM driver. When an XML element has no matching field, XStream asks
     * shouldSerializeMember with Object as the declaring class, so returning false skips that
     * element instead of failing the read.
     */
    private static XStream xStream = new XStream(new DomDriver()) {
        @Override
        protected MapperWrapper wrapMapper(MapperWrapper next) {
            return new MapperWrapper(next) {
                @Override
                public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                    if (definedIn == Object.class) {
                        return false;
                    }
                    return super.shouldSerializeMember(definedIn, fieldName);
                }
            };
        }
    };

    static {
        // Runs once at class load, before any fromXML call, so types outside XStream's default
        // allow-list are refused unless allowModelTypes admits them later.
        XStream.setupDefaultSecurity(xStream);
    }

    private static void allowModelTypes(Class<?> clazz) {
        xStream.allowTypeHierarchy(clazz);
        String name = clazz.getName();
        // For a class named a.b.C the wildcard is a.b.**, which admits every type in a.b and its
        // subpackages. A class in the default package has no dot, so only its hierarchy is
        // allowed.
        int lastDot = name.lastIndexOf('.');
        if (lastDot > 0) {
            xStream.allowTypesByWildcard(new String[]{name.substring(0, lastDot) + ".**"});
        }
    }

    @Override
    public T parseToObject(InputStream inputStream, Class<T> clazz) {
        xStream.processAnnotations(clazz);
        allowModelTypes(clazz);
        // fromXML builds whatever type the root element maps to; clazz only drives the annotation
        // and permission setup above.
        return (T) xStream.fromXML(inputStream);
    }

    @Override
    public T parseToObject(String text, Class<T> clazz) {
        xStream.processAnnotations(clazz);
        allowModelTypes(clazz);
        return (T) xStream.fromXML(text);
    }

}
