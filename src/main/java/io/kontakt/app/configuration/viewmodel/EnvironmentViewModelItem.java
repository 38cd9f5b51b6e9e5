/*
 * Presents the environment as a text setting chosen from every Environment constant, in
 * declaration order. Each choice is labelled with the constant's name and described by its API
 * URL. The item's own value, display text and summary are all the name string passed to the
 * constructor, and no validator restricts it.
 */
package io.kontakt.app.configuration.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.configuration.model.Environment;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ChoiceAdapterItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the environment's API URL, the value of each built-in choice.
 */
public class EnvironmentViewModelItem extends BaseViewModelItem<String> {

    public EnvironmentViewModelItem(String environmentName) {
        super(ItemType.ENVIRONMENT, R.string.configuration_environment, environmentName, ValidatorsFactory.createAlwaysValidValidator());
    }

    @Override
    public String getDisplayText() {
        return getValue();
    }

    @Override
    public String getSummary() {
        return getValue();
    }

    @Override
    public BaseEditDialogFragment createEditDialog() {
        return EditChoiceDialogFragment.newInstance();
    }

    @Override
    public List<ChoiceAdapterItem> getChoices() {
        List<ChoiceAdapterItem> choices = new ArrayList<>();

        for (Environment env : Environment.values()) {
            // The label is name(), so a value built from a constant's name equals one of these
            // labels exactly.
            choices.add(ChoiceAdapterItem.createWithDescription(env.name(), env.getApiUrl()));
        }

        return choices;
    }
}
