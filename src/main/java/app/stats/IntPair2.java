/*
 * Stats model with two mutable ints, beta and alpha, both 0 until set; it has no IntModelBase
 * parent.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntPair2 implements StatsModel {
	private int beta;

	public IntPair2() {
	}

	public int getBeta() {
		return this.beta;
	}

	public int getAlpha() {
		return this.alpha;
	}

	public void setBeta(int beta) {
		this.beta = beta;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	private int alpha;
}
