/*
 * Stats model on IntModelBase with four mutable ints, alpha through delta. Each starts at 0 and
 * changes only through its setter, and the default no-arg constructor applies.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntQuad extends IntModelBase implements StatsModel {
	private int alpha;

	public int getAlpha() {
		return this.alpha;
	}

	private int beta;
	private int gamma;
	private int delta;

	public int getBeta() {
		return this.beta;
	}

	public int getGamma() {
		return this.gamma;
	}

	public int getDelta() {
		return this.delta;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setBeta(int beta) {
		this.beta = beta;
	}

	public void setGamma(int gamma) {
		this.gamma = gamma;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}
}
