/*
 * Mutable stats model on IntModelBase with two ints, alpha and beta, both 0 until set.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntPair extends IntModelBase implements StatsModel {
	private int alpha;

	public IntPair() {
	}

	public int getAlpha() {
		return this.alpha;
	}

	private int beta;

	public int getBeta() {
		return this.beta;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setBeta(int beta) {
		this.beta = beta;
	}
}
