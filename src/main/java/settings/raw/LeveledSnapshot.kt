/*
 * Pairs a RawAppSettingsSnapshot with an integer level and gives the pair value semantics: two
 * instances are equal only when both level and snapshot are equal, and hashCode combines the same
 * two fields.
 */
package settings.raw

class LeveledSnapshot(
    val level: Int,
    val snapshot: RawAppSettingsSnapshot
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeveledSnapshot) return false
        if (level != other.level) return false
        if (snapshot != other.snapshot) return false
        return true
    }

    override fun hashCode(): Int {
        var result = level
        result = 31 * result + snapshot.hashCode()
        return result
    }

    override fun toString(): String {
        return "LeveledSnapshot(level=$level, snapshot=$snapshot)"
    }
}
