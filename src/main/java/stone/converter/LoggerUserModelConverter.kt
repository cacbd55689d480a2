/*
 * Summarises a nullable list of user models as a string map of the first entry's stone code and
 * the list size.
 */
package stone.converter

import java.util.HashMap
import stone.user.UserModel

object LoggerUserModelConverter : Converter<List<UserModel>?, Map<String, String>> {

    const val USER_MODEL_LENGTH = "USER_MODEL_LENGTH"
    const val STONE_CODE = "STONE_CODE"

    override fun from(input: List<UserModel>?): Map<String, String> {
        // The empty-input return also keeps input[0] below from failing.
        if(input.isNullOrEmpty()) return emptyMap()

        return HashMap<String, String>().apply {
            // Only the first model's code is kept; e.g. three models give USER_MODEL_LENGTH=3.
            put(STONE_CODE, input[0].stoneCode)
            put(USER_MODEL_LENGTH, input.size.toString())
        }
    }
}
