/*
 * Base class holding two load-more controllers fixed at construction; the first argument becomes
 * the primary one.
 */
package model.base;

import ui.loadmore.LoadMoreController;

public abstract class PairedStoreBase {

	protected final LoadMoreController primaryStore;

	protected final LoadMoreController secondaryStore;

	public PairedStoreBase(LoadMoreController loadMoreController, LoadMoreController loadMoreController2) {
		this.primaryStore = loadMoreController;
		this.secondaryStore = loadMoreController2;
	}
}
