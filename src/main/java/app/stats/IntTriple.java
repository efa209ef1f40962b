/*
 * Stats model with three independent mutable ints, height, depth and width, all 0 until set.
 * Nothing checks their sign or how they relate to each other.
 */
package app.stats;

import app.stats.model.StatsModel;

public class IntTriple implements StatsModel {
	private int height;

	public int getHeight() {
		return this.height;
	}

	public IntTriple() {
	}

	private int depth;
	private int width;

	public int getDepth() {
		return this.depth;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
