/*
 * Pairs a list of setting rows with an integer position. Both are fixed at construction, and
 * getItems returns the same list reference it was given.
 */
package io.kontakt.app.preview.common.viewmodel;

import java.util.List;

public class ListViewModel {

	private List<BaseViewModelItem> items;
	private int position;

	public ListViewModel(int position, List<BaseViewModelItem> items) {
		this.position = position;
		this.items = items;
	}

	public int getPosition() {
		return position;
	}

	public List<BaseViewModelItem> getItems() {
		return this.items;
	}
}
