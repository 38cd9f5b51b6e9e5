/*
 * Gives fragments a typed handle to their host: on attach the host context is stored as the
 * contract, and on detach it is cleared, so getContract returns non-null only between those two
 * callbacks.
 */
package io.kontakt.app.common.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.kontakt.app.common.utils.AppUtils;

public abstract class ContractFragment<T> extends Fragment {

    protected T contract;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.handleAttach(this.getClass());
        refreshContract(context);
    }

    @Override
    public void onDetach() {
        this.contract = null;
        super.onDetach();
    }

    public final T getContract() {
        return contract;
    }

    public void refreshContract(Context context) {
        try {
            // A ClassCastException here is rethrown as IllegalStateException naming the host class
            // and this fragment's class.
            contract = (T) context;
        } catch (ClassCastException e) {
            String message = String.format("Activity %s does not implement %s's contract interface", context.getClass(), this.getClass().getSimpleName());
            throw new IllegalStateException(message);
        }
    }
}
