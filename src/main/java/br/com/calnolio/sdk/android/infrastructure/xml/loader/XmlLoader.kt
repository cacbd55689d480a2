package br.com.calnolio.sdk.android.infrastructure.xml.loader

import java.io.Reader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Class to load xml data into a list of values, in this version all elements is map to String.
 * XML Example:
 * <labels>
 *   <label.dialog.type.debit>debit</label.dialog.type.debit>
 *   <label.dialog.type.debitEmv>) </label.dialog.type.debitEmv>
 *   <label.dialog.type.debitMobile>) Mobile</label.dialog.type.debitMobile>
 *   <label.dialog.type.cash>cash</label.dialog.type.cash>
 *   <label.dialog.type.pix>pix</label.dialog.type.pix>
 *   <brands>
 *       <viaweb>viaweb</viaweb>
 *   </brands>
 * </labels>
 *
 * Directories:  map with all paths, plus "AVAILABLE_TAGS_DIRECTORY" holding every tag name read
 *      [
 *       "labels/label.dialog.type.debit": ["debit"],
 *       "labels/label.dialog.type.debitEmv": [") "],
 *       "labels/label.dialog.type.debitMobile": [") Mobile"],
 *       "labels/label.dialog.type.cash": ["cash"],
 *       "labels/label.dialog.type.pix": ["pix"],
 *       "labels/brands/viaweb": ["viaweb"]
 *      ]
 *
 * fun getInt -> look for key inside map "indexValues" key has origin form nodes witch has no repets or isn't in listNodes
 * fun getDirectInt -> look for path in "directory" this function iterate directories to find path and than call getInt(path)
 * fun getStringFromList -> look for key inside map "indexValues" key has origin form nodes witch has no repets or isn't in listNodes
 *      if not find try search for value in map "directory"
 * fun getDirectStringFromList -> look for path in "directory" this function iterate directories to find path and than call getStringFromList(path)
 *
 * fun getString -> look for origin form nodes witch has no repets or whose parent path isn't informed in the variable "listNodes"
 * fun getDirectString -> look for path in "directory" this function iterate directories to find path and than call getString(path)
 *
 * fun getList -> look for list in "indexValues"; paths with repeated values or whose parent path is informed
 * in "listNodes" are grouped by their parent path:
 *  <list>
 *    <node1>node1-value1</node1>
 *    <node2>node2-value1</node2>
 *  </list>
 *  <list>
 *    <node1>node1-value2</node1>
 *    <node2>node2-value2</node2>
 *  </list>
 *
 * indexValues map:
 * [
 *     "list": [mapOf("node1": "node1-value1", "node2": "node2-value1"), mapOf("node1": "node1-value2", "node2": "node2-value2")]
 * ]
 *
 * fun getDirectList -> look for path in "indexValues" this function iterate its keys to find path and than call getList(path)
 *
 * fun hasTag -> look for tag name among all tags read
 * fun hasPath -> search for partial path
 *
 */
class XmlLoader(reader: Reader, listNodes: List<String> = emptyList()) {

    /**
     * Parsing happens on first access; the reader is consumed once and the map is reused for every
     * later lookup.
     */
    private val directories: Map<String, List<String>> by lazy {
        val xmlParser = getXmlParser(reader)
        createDirectories(xmlParser, xmlParser.eventType, mutableMapOf(), mutableListOf())
    }

    private val tags: List<String> by lazy {
        directories[AVAILABLE_TAGS_DIRECTORY_KEY] ?: emptyList()
    }

    private val indexValues: Map<String, Any> by lazy {
        createIndexValues(directories, listNodes)
    }

    private fun getXmlParser(reader: Reader): XmlPullParser =
        XmlPullParserFactory.newInstance().apply {
            isNamespaceAware = false
        }.newPullParser().apply {
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            setInput(reader)
        }

    /**
     * Walks the events as a loop via tailrec; tagTree holds the open element names, so "a/b" is
     * the path of text inside <b> inside <a>.
     */
    private tailrec fun createDirectories(
        xml: XmlPullParser,
        eventType: Int,
        directoriesResult: MutableMap<String, MutableList<String>>,
        tagTree: MutableList<String>
    ): MutableMap<String, MutableList<String>> =
        if (eventType == XmlPullParser.END_DOCUMENT) {
            directoriesResult
        } else {
            if (eventType == XmlPullParser.START_TAG) {
                tagTree.add(xml.name)
                // Every start tag is recorded here, including repeats, so this key also holds the
                // list of tag names.
                directoriesResult.getOrPut(AVAILABLE_TAGS_DIRECTORY_KEY) { mutableListOf() }.add(
                    xml.name
                )
            }

            if (eventType == XmlPullParser.TEXT) {
                // Whitespace-only text is dropped, so an empty or indented element gets no path
                // entry.
                if (!xml.isWhitespace) {
                    val text = xml.text
                    val keyTree = tagTree.joinToString(separator = "/")
                    // Repeated elements with the same path append here, e.g. two <list><node1>
                    // give "list/node1": [v1, v2].
                    directoriesResult.getOrPut(keyTree) { mutableListOf() }.add(text)
                }
            }

            if (eventType == XmlPullParser.END_TAG) {
                // Pops the innermost tag, keeping tagTree equal to the path of the current
                // element.
                tagTree.removeAt(tagTree.lastIndex)
            }
            createDirectories(xml, xml.next(), directoriesResult, tagTree)
        }

    private fun createIndexValues(
        directories: Map<String, List<String>>,
        listNodes: List<String>
    ): Map<String, Any> =
        mutableMapOf<String, Any>().apply {
            directories.forEach { (key, values) ->
                val filterParentCurrent = key.substringBeforeLast("/")
                // A path with one value whose parent isn't in listNodes becomes a plain string;
                // otherwise it is folded into a list of maps under its parent path.
                if (values.size <= 1 && !listNodes.contains(filterParentCurrent)) {
                    // values like node and text
                    this[key] = values.first()
                } else {
                    val currentTag = key.substringAfterLast("/")
                    // A parent path already stored as a string makes this cast throw; the tag-name
                    // directory also lands here, under its own key.
                    val list = this.getOrPut(filterParentCurrent) { mutableListOf<MutableMap<String, String>>() } as MutableList<MutableMap<String, String>>
                    // The i-th value of each child tag goes into the i-th map, so "list/node1":
                    // [a, b] and "list/node2": [c, d] give [{node1=a, node2=c}, {node1=b,
                    // node2=d}].
                    values.forEachIndexed { index, value ->
                        if (list.size > index) {
                            list[index][currentTag] = value
                        } else {
                            list.add(mutableMapOf())
                            list.last()[currentTag] = value
                        }
                    }
                }
            }
        }

    private fun searchDirectTag(source: Map<String, Any>, key: String): String? {
        // Blank segments are dropped, so "/a/b/" matches like "a/b"; an all-slash or empty key
        // returns null.
        val tag = key.split("/").filter { it.isNotBlank() }
        if (tag.isEmpty()) return null
        val keyList = source.keys
        for (keyTag in keyList) {
            val keyTagSplit = keyTag.split("/").filter { it.isNotBlank() }
            // The key's segments must be the trailing segments of the stored path, e.g. "b/c"
            // matches "a/b/c" but not "a/xb/c"; the first match in map order wins.
            if (keyTag.endsWith(tag.last()) && keyTagSplit.size >= tag.size && keyTagSplit.subList(
                    keyTagSplit.size - tag.size,
                    keyTagSplit.size
                ) == tag
            ) {
                return keyTag
            }
        }
        return null
    }

    private fun getPathByDirectTag(key: String): String? = searchDirectTag(directories, key)

    private fun getPathByDirectTagList(key: String): String? = searchDirectTag(indexValues, key)

    fun getInt(key: String): Int? = indexValues.getInt(key)

    /**
     * The path comes from directories but is looked up in indexValues, so a path folded into a
     * list returns null here.
     */
    fun getDirectInt(key: String): Int? = getPathByDirectTag(key)?.let { key ->
        indexValues.getInt(key)
    }

    /**
     * Falls back to the first raw value of the path, covering paths folded into lists or repeated.
     */
    fun getStringFromList(key: String): String? = indexValues.getString(key)
        ?: (directories.getList(key) as? List<*>)?.first() as String?

    fun getStringFromListOrEmpty(key: String): String = getStringFromList(key) ?: ""

    fun getDirectStringFromList(key: String): String? = getPathByDirectTag(key)?.let { key ->
        getStringFromList(key)
    }

    fun getDirectStringFromListOrEmpty(key: String): String =
        getPathByDirectTag(key)?.let { key -> getStringFromList(key) } ?: ""

    fun getString(key: String): String? = indexValues.getString(key)

    fun getStringOrEmpty(key: String): String = indexValues.getStringOrEmpty(key)

    fun getDirectString(key: String): String? = getPathByDirectTag(key)?.let { key ->
        getString(key)
    }

    fun getDirectStringOrEmpty(key: String): String = getDirectString(key) ?: ""

    fun getList(key: String): List<Map<String, String>>? = indexValues.getList(key)

    fun getListOrEmpty(key: String): List<Map<String, String>> = indexValues.getListOrEmpty(key)

    fun getDirectList(key: String): List<Map<String, String>>? =
        getPathByDirectTagList(key)?.let { key ->
            getList(key)
        }

    fun getDirectListOrEmpty(key: String): List<Map<String, String>> =
        getDirectList(key) ?: emptyList()

    fun hasTag(key: String): Boolean = tags.contains(key)

    /**
     * Plain substring match over full paths, so "ab" also matches "labels/...".
     */
    fun hasPath(path: String): Boolean =
        directories.filter { it.key.contains(path) }.isNotEmpty()

    fun getBoolean(key: String): Boolean? = indexValues.getBoolean(key)

    fun getBooleanOrFalse(key: String): Boolean = getBoolean(key) ?: false

    fun getDirectBoolean(key: String): Boolean? = getPathByDirectTag(key)?.let { key ->
        indexValues.getBoolean(key)
    }

    fun getDirectBooleanOrFalse(key: String): Boolean = getDirectBoolean(key) ?: false

    companion object {
        private const val AVAILABLE_TAGS_DIRECTORY_KEY = "AVAILABLE_TAGS_DIRECTORY"
    }
}
