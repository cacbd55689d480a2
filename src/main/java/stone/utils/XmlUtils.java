package stone.utils;

import com.thoughtworks.xstream.XStream;

/**
 * Turns the acquirer's XML messages into the annotated classes of stone.application and back,
 * with XStream. Only the given classes (and the types they hold, all under stone.application)
 * are read; elements the classes do not know are skipped.
 */
public class XmlUtils {

    /**
     * Each call builds a new XStream, so the configuration below applies to every message.
     */
    private static XStream newXStream(Class<?>[] classArray) {
        XStream xStream = new XStream();
        // XStream refuses to create any type not allowed here, so a class outside
        // stone.application must be passed in classArray.
        xStream.allowTypesByWildcard(new String[]{"stone.application.**"});
        xStream.allowTypes(classArray);
        xStream.ignoreUnknownElements();
        xStream.processAnnotations(classArray);
        return xStream;
    }

    public static Object deserializeXml(Class<?>[] classArray, String xml) {
        return newXStream(classArray).fromXML(xml);
    }

    public static String serializeObject(Class<?>[] classArray, Object objectToSerialize) {
        return newXStream(classArray).toXML(objectToSerialize);
    }
}
