package dao

import androidx.room.Dao

// DAOs that the Room databases of DatabaseComponent name and no code reads or writes yet; their
// queries come with their first caller.

/** First session database. */
@Dao
interface Session1PrimaryDao

/** First session database. */
@Dao
interface Session1SecondaryDao

/** First session database. */
@Dao
interface Session1Provider

/** Third session database. */
@Dao
interface Session3PrimaryDao

/** Third session database. */
@Dao
interface Session3TertiaryDao

/** Third session database. */
@Dao
interface Session3Gateway

/** Third session database. */
@Dao
interface Session3Service

/** Second session database: stored JSON documents. */
@Dao
interface JsonContentDao

/** User database. */
@Dao
interface UserProvider

/** Installation database. */
@Dao
interface InstallationPrimaryDao

/** Installation database: creative media types of stored ads. */
@Dao
interface CreativeMediaType

/** Featured feed activity database. */
@Dao
interface FeedFeaturedActivityProvider
