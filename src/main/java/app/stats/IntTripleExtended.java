/*
 * Adds a third int, gamma, to the alpha and beta inherited from IntPair2.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntTripleExtended extends IntPair2 implements StatsModel {
	private int gamma;

	public IntTripleExtended() {
	}

	public int getGamma() {
		return this.gamma;
	}

	public void setGamma(int gamma) {
		this.gamma = gamma;
	}
}
