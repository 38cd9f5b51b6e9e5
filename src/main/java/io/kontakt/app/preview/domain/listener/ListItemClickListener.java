/*
 * Callback receiving the list item, as a BaseViewModelItem, that was clicked.
 */
package io.kontakt.app.preview.domain.listener;

import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;

public interface ListItemClickListener {
    void onItemClick(BaseViewModelItem clickedItem);
}
