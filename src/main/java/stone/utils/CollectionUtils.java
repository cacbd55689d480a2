/*
 * Copies the elements of a collection that pass a Predicate into a new ArrayList, in the
 * collection's iteration order.
 */
package stone.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static <T> List<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element: target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        // The caller receives a fresh ArrayList that is separate from target, so changing the
        // result never touches the source collection.
        return new ArrayList<T>(result);
    }
}
