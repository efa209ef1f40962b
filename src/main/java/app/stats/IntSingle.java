/*
 * Stats model holding one mutable int, alpha, which starts at 0.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntSingle implements StatsModel {
	private int alpha;

	public IntSingle() {
	}

	public int getAlpha() {
		return this.alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
