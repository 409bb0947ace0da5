/*
 * Joins section and name with a dot: of("a", "b") gives "a.b".
 */
package common

object ConfigKeys {
    fun of(section: String, name: String): String {
        return "$section.$name"
    }
}
