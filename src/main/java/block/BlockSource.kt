/*
 * Tags a block with its source: none, or a blocked user.
 */
package block

enum class BlockSource {
    NONE,
    FROM_BLOCKED_USER;
}
