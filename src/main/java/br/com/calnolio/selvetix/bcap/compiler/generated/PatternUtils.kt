package br.com.calnolio.selvetix.bcap.compiler.generated

/**
 * Returns this field unchanged when the whole of it matches [regex]; a field of the wrong shape
 * throws IllegalArgumentException naming the field and the pattern.
 */
fun String.matchPattern(regex: Regex): String {
    // matches needs the whole string to fit the pattern, so a matching substring alone still
    // throws.
    require(regex.matches(this)) { "Field \"$this\" does not match pattern ${regex.pattern}" }
    return this
}
