/*
 * Finds the entries of the shared action-code table whose numeric code equals a given response
 * reason. It hands an anonymous predicate to CollectionUtils.filter, which returns a new list; the
 * list is empty when no code matches.
 */
package stone.utils;

import java.util.List;

public class ActionCodesService {

    public static List<ActionCodes> filterActionCodeFromResponseReason(int responseReason) {
        List<ActionCodes> items = ActionCodesSingleton.getInstance().getActionCodesList();
        return CollectionUtils.filter(items, isValidActionCode(responseReason));
    }

    private static Predicate<ActionCodes> isValidActionCode(final int code) {
        return new Predicate<ActionCodes>() {
            @Override
            public boolean apply(ActionCodes item) {
                // The codes are compared as primitive ints, so 1016 matches only the entry built
                // with 1016.
                return item.getActionCode() == code;
            }
        };
    }
}
