package chatsearch

import sharechat.DataDeletion

/**
 * The chat search screen's contract with the activity component, which extends it: what the
 * share-to-chat search reads ([DataDeletion], the name its component's decompiled code uses), so
 * the activity's component is what that component is built from.
 */
interface ChatSearchDependencies : DataDeletion
