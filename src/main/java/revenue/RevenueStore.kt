/*
 * Running revenue total that AdRevenueTracker reads, adds to and resets.
 */
package revenue

interface RevenueStore {
    var revenue: Double
}
