package app.cache.dao

import androidx.room.Dao

// DAOs of the second session database that no code reads or writes yet: SessionDatabase2 and
// DatabaseComponent name them; their queries come with their first caller.

/** Stored post covers of this session. */
@Dao
interface CoverDao

/** Stored external sources (links, videos) of this session's posts. */
@Dao
interface ExternalSourceDao

/** Stored feed of the posts the user commented on. */
@Dao
interface MyCommentedDao
