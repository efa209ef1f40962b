package publishdate

// Long.MIN_VALUE stands for a missing publish date
object PublishDateConverter {
    /**
     * Null becomes Long.MIN_VALUE, so the value fits a non-null Long field.
     */
    @JvmStatic
    fun unwrapPublishDate(publishDateTimeSec: Long?) = publishDateTimeSec ?: Long.MIN_VALUE
    /**
     * Reverses unwrap; a real timestamp equal to Long.MIN_VALUE also comes back as null.
     */
    @JvmStatic
    fun wrapPublishDate(publishDateTimeSec: Long) = if (publishDateTimeSec == Long.MIN_VALUE) null else publishDateTimeSec
}
