/*
 * A contract fragment whose subclasses must each supply a tag string.
 */
package io.kontakt.app.common.ui;

public abstract class BaseMenuFragment<T> extends ContractFragment<T> {

    public abstract String getFragmentTag();

}
