/*
 * Presents the API version as an integer setting picked from a choice dialog. Its display text and
 * summary are both the decimal form of the value. The choices come from
 * AppConfiguration.apiVersions, one label per entry in that order, and any value passes
 * validation.
 */
package io.kontakt.app.configuration.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ChoiceAdapterItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.List;

public class ApiVersionViewModelItem extends BaseViewModelItem<Integer> {

    public ApiVersionViewModelItem(int apiVersion) {
        super(ItemType.API_VERSION, R.string.configuration_api_version, apiVersion, ValidatorsFactory.createAlwaysValidValidator());
    }

    @Override
    public String getDisplayText() {
        // String.valueOf(Object) is the overload chosen for the Integer, so a null value shows as
        // "null" rather than throwing.
        return String.valueOf(getValue());
    }

    @Override
    public String getSummary() {
        return getDisplayText();
    }

    @Override
    public BaseEditDialogFragment createEditDialog() {
        return EditChoiceDialogFragment.newInstance();
    }

    @Override
    public List<ChoiceAdapterItem> getChoices() {
        List<ChoiceAdapterItem> choices = new ArrayList<>();

        for (int apiVersion : AppConfiguration.apiVersions) {
            choices.add(ChoiceAdapterItem.create(String.valueOf(apiVersion)));
        }

        return choices;
    }
}
