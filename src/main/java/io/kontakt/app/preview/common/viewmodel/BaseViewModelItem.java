/*
 * Holds one editable setting row: a fixed type, label resource, validator and initial value, plus
 * an optional edited value that overrides the initial one until it is cleared. Subclasses supply
 * the display text, the summary and the edit dialog. isSelectable and getChoices give defaults
 * that subclasses may override.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.domain.validation.Validator;

import java.util.Collections;
import java.util.List;

public abstract class BaseViewModelItem<T> {

	private final ItemType type;
	private final int labelRes;
	protected final Validator<T> validator;
	private boolean enabled = true;
	protected final T defaultValue;
	/**
	 * Null means no edit is pending, and getValue then falls back to defaultValue.
	 */
	private T editedValue;

	public BaseViewModelItem(ItemType type, int labelRes, T value, Validator<T> validator) {
		this.type = type;
		this.labelRes = labelRes;
		this.defaultValue = value;
		this.validator = validator;
	}

	public abstract String getDisplayText();

	public ItemType getType() {
		return type;
	}

	public abstract String getSummary();

	public abstract BaseEditDialogFragment createEditDialog();

	public int getLabelRes() {
		return labelRes;
	}

	// The edited value if one was set, otherwise the initial value.
	public T getValue() {
		return this.editedValue == null ? this.defaultValue : this.editedValue;
	}

	/**
	 * Passing null works the same as clearValue, because getValue treats a null edit as no edit.
	 */
	public void setValue(T value) {
		this.editedValue = value;
	}

	public Validator<T> getValidator() {
		return this.validator;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void clearValue() {
		this.editedValue = null;
	}

	/**
	 * True only when an edit exists and differs by equals from the initial value, so setting the
	 * original value again counts as unchanged. This needs defaultValue to be non-null whenever an
	 * edit exists.
	 */
	public boolean isChanged() {
		return this.editedValue != null && !this.defaultValue.equals(this.editedValue);
	}

	public boolean isSelectable() {
		return true;
	}

	public List<ChoiceAdapterItem> getChoices() {
		return Collections.emptyList();
	}
}
