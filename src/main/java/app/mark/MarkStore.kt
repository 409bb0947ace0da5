package app.mark

import app.model.CacheEntry
import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded ads, one per placement name. take() hands an entry out once.
 */
class MarkStore {
    private val entries = ConcurrentHashMap<String, CacheEntry>()

    fun contains(name: String): Boolean = entries.containsKey(name)

    /** True when an entry is cached and not expired. */
    fun isFresh(name: String): Boolean = entries[name]?.isExpired() == false

    /** Removes the entry; null when there is none or it has expired. */
    fun take(name: String): CacheEntry? {
        val entry = entries.remove(name) ?: return null
        return if (entry.isExpired()) null else entry
    }

    fun put(name: String, entry: CacheEntry) {
        entries[name] = entry
    }
}
