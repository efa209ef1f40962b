package tracking

/** The one tracking repository AppModule hands out. */
class TrackingRepositoryImpl : TrackingRepository
