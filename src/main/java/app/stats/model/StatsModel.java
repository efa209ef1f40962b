package app.stats.model;

/**
 * Marks the plain int holders of app.stats as stats models, so they can be handled as one kind.
 */
public interface StatsModel {
}
