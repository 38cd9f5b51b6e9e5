package io.kontakt.app.common.ui.views.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.kontakt.app.R;

/**
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons. Checking one radio button that belongs to a radio group unchecks any
 * previously checked radio button within the same group.
 * <p>
 * The selection change can be listened to with an
 * {@link OnCheckedChangeListener}.
 * </p>
 */
public class MaterialRadioGroup extends LinearLayout {

  // holds the checked id; the selection is empty by default
  private int checkedId = -1;
  // tracks children radio buttons checked state
  private CompoundButton.OnCheckedChangeListener checkedStateTracker;
  // when true, checkedStateTracker discards events
  private boolean checkInProgress = false;
  // wires child radio buttons and forwards hierarchy changes to the user listener
  private PassThroughHierarchyChangeListener passThroughListener;

  private OnCheckedChangeListener checkedChangeListener;


  /**
   * Starts with an empty selection, so getCheckedRadioButtonId returns -1 until a child is
   * checked.
   */
  public MaterialRadioGroup(Context context) {
    super(context);
    setOrientation(VERTICAL);
    init();
  }

  public MaterialRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialRadioGroup, 0,
            android.R.style.Widget_CompoundButton_RadioButton);

    // Index 0 is the first attribute of the MaterialRadioGroup styleable. The -1 default means
    // nothing was set, so the selection stays empty.
    int value = attributes.getResourceId(0, -1);
    if (value != -1) {
      checkedId = value;
    }

    setOrientation(VERTICAL);

    // The TypedArray is recycled once read. init runs after this so the hierarchy listener is in
    // place before inflation adds any child.
    attributes.recycle();
    init();
  }

  private void init() {
    checkedStateTracker = new CheckedStateTracker();
    passThroughListener = new PassThroughHierarchyChangeListener();
    // Calls super directly because the override only stores a delegate. This listener must stay
    // installed so every child RadioButton gets an id and the tracker.
    super.setOnHierarchyChangeListener(passThroughListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
    // the user listener is delegated to our pass-through listener
    passThroughListener.delegate = listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onFinishInflate() {
    // Children exist only after inflation, so the selection from XML can only be applied here. In
    // the constructor, findViewById would find nothing.
    super.onFinishInflate();

    // checks the appropriate radio button as requested in the XML file
    if (checkedId != -1) {
      // Mutes the tracker. Otherwise it would react to this check by unchecking checkedId, which
      // is this same button. setCheckedId then notifies the listener exactly once.
      checkInProgress = true;
      setViewChecked(checkedId, true);
      checkInProgress = false;
      setCheckedId(checkedId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // A child added while already checked becomes the selection. The previous selection is
    // unchecked with the tracker muted so it is not recorded instead.
    if (child instanceof RadioButton) {
      final RadioButton button = (RadioButton) child;
      if (button.isChecked()) {
        checkInProgress = true;
        if (checkedId != -1) {
          setViewChecked(checkedId, false);
        }
        checkInProgress = false;
        setCheckedId(button.getId());
      }
    }

    // super.addView fires onChildViewAdded, which attaches the tracker to the new button.
    super.addView(child, index, params);
  }

  /**
   * <p>Stores the identifier of the checked radio button and notifies
   * the registered listener.</p>
   *
   * @param id the unique id of the checked radio button in this group
   * @see #getCheckedRadioButtonId()
   */
  private void setCheckedId(int id) {
    // The listener is notified on every call, even when the id has not changed.
    this.checkedId = id;
    if (checkedChangeListener != null) {
      checkedChangeListener.onCheckedChanged(this, checkedId);
    }
  }

  /**
   * Acts only on a RadioButton found by id in this group's subtree. A missing id or any other view
   * type is ignored.
   */
  private void setViewChecked(int id, boolean checked) {
    View view = findViewById(id);
    if (view != null && view instanceof RadioButton) {
      ((RadioButton) view).setChecked(checked);
    }
  }

  /**
   * <p>Returns the identifier of the selected radio button in this group.
   * Upon empty selection, the returned value is -1.</p>
   *
   * @return the unique id of the selected radio button in this group
   */
  public int getCheckedRadioButtonId() {
    return checkedId;
  }

  /**
   * <p>Register a callback to be invoked when the checked radio button
   * changes in this group.</p>
   *
   * @param listener the callback to call on checked state change
   */
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.checkedChangeListener = listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MaterialRadioGroup.LayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MaterialRadioGroup.LayoutParams;
  }

  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
    return new MaterialRadioGroup.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * This set of layout parameters defaults the width and the height of
   * the children to {@link #WRAP_CONTENT} when they are not specified in the
   * XML file. Otherwise, this class uses the value read from the XML file.
   */
  public static class LayoutParams extends LinearLayout.LayoutParams {

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int w, int h) {
      super(w, h);
    }

    /**
     * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
     * required.
     */
    @Override
    protected void setBaseAttributes(TypedArray array,
                                     int widthAttr, int heightAttr) {
      if (array.hasValue(widthAttr)) {
        width = array.getLayoutDimension(widthAttr, "layout_width");
      } else {
        width = WRAP_CONTENT;
      }

      if (array.hasValue(heightAttr)) {
        height = array.getLayoutDimension(heightAttr, "layout_height");
      } else {
        height = WRAP_CONTENT;
      }
    }
  }

  @Override
  public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    // Reports the platform RadioGroup class name so accessibility services treat this view as a
    // radio group.
    event.setClassName(RadioGroup.class.getName());
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    info.setClassName(RadioGroup.class.getName());
  }

  /**
   * <p>Interface definition for a callback to be invoked when the checked
   * radio button changed in this group.</p>
   */
  public interface OnCheckedChangeListener {
    /**
     * <p>Called when the checked radio button has changed.</p>
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    void onCheckedChanged(MaterialRadioGroup group, int checkedId);
  }

  /**
   * Runs for every checked-state change of a tracked child, whatever isChecked is. Changes made by
   * this class are muted through checkInProgress.
   */
  private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // prevents from infinite recursion
      if (checkInProgress) {
        return;
      }

      // Without the flag, unchecking the old button would re-enter here and record the old id.
      checkInProgress = true;
      if (checkedId != -1) {
        setViewChecked(checkedId, false);
      }
      checkInProgress = false;

      int id = buttonView.getId();
      setCheckedId(id);
    }
  }

  /**
   * <p>A pass-through listener acts upon the events and dispatches them
   * to another listener. This allows the radio group to set its own internal
   * hierarchy change listener without preventing the user to setup his.</p>
   */
  private class PassThroughHierarchyChangeListener implements
      OnHierarchyChangeListener {
    private OnHierarchyChangeListener delegate;

    /**
     * {@inheritDoc}
     */
    public void onChildViewAdded(View parent, View child) {
      // Only direct children are wired. RadioButtons nested deeper are not tracked.
      if (parent == MaterialRadioGroup.this && child instanceof RadioButton) {
        int id = child.getId();
        // generates an id if it's missing
        if (id == View.NO_ID) {
          // A generated id lets findViewById locate the button later and gives setCheckedId a real
          // value.
          id = View.generateViewId();
          ((RadioButton) child).setId(id);
        }
        ((RadioButton) child).setOnCheckedChangeListener(
            checkedStateTracker);
      }

      if (delegate != null) {
        delegate.onChildViewAdded(parent, child);
      }
    }

    /**
     * {@inheritDoc}
     */
    public void onChildViewRemoved(View parent, View child) {
      // Detaches the tracker so a removed button no longer changes this group's selection.
      if (parent == MaterialRadioGroup.this && child instanceof RadioButton) {
        ((RadioButton) child).setOnCheckedChangeListener(null);
      }

      if (delegate != null) {
        delegate.onChildViewRemoved(parent, child);
      }
    }
  }
}
