/*
 * A one-method test that CollectionUtils.filter calls on each element to decide whether to keep
 * it.
 */
package stone.utils;

public interface Predicate<T> {

    boolean apply(T item);
}
