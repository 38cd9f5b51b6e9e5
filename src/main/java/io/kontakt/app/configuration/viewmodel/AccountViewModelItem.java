/*
 * Presents an array of accounts as one setting whose value is an account's toString text. It
 * starts on the first account, lists every account in array order as a choice, and is edited
 * through a choice dialog with a validator that accepts any value.
 */
package io.kontakt.app.configuration.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.configuration.model.AccountData;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ChoiceAdapterItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.List;

public class AccountViewModelItem extends BaseViewModelItem<String> {

    /**
     * Held by reference; getChoices reads it anew on each call.
     */
    AccountData[] accounts;

    public AccountViewModelItem(AccountData[] data) {
        // An empty array fails here with ArrayIndexOutOfBoundsException, and a null one fails with
        // NullPointerException.
        super(ItemType.ACCOUNT, R.string.configuration_account, data[0].toString(), ValidatorsFactory.createAlwaysValidValidator());

        accounts = data;
    }

    @Override
    public String getDisplayText() {
        return getValue();
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public BaseEditDialogFragment createEditDialog() {
        return EditChoiceDialogFragment.newInstance();
    }

    @Override
    public List<ChoiceAdapterItem> getChoices() {
        List<ChoiceAdapterItem> result = new ArrayList<>();

        for (AccountData account : accounts) {
            result.add(ChoiceAdapterItem.create(account.toString()));
        }

        return result;
    }
}
