/*
 * Connects the power saving dialog's title, light sensor switch, threshold seek bar and its
 * caption to the fragment's fields. It sends switch clicks to onLightSensorSwitched and clears the
 * fields again in unbind.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.common.ui.views.entry.KontaktSwitch;

public class PowerSavingChoiceDialogFragment$$ViewBinder<T extends PowerSavingChoiceDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689820, "field 'title'");
    target.title = finder.castView(view, 2131689820, "field 'title'");
    // The switch is the only view with a listener. The debouncing listener drops a repeat click
    // that arrives while the previous one is still being handled, and castParam hands the clicked
    // view over as a KontaktSwitch.
    view = finder.findRequiredView(source, 2131689821, "field 'brightnessSwitch' and method 'onLightSensorSwitched'");
    target.brightnessSwitch = finder.castView(view, 2131689821, "field 'brightnessSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightSensorSwitched(finder.<KontaktSwitch>castParam(p0, "doClick", 0, "onLightSensorSwitched", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689822, "field 'brightnessSeekbar'");
    target.brightnessSeekbar = finder.castView(view, 2131689822, "field 'brightnessSeekbar'");
    view = finder.findRequiredView(source, 2131689823, "field 'brightnessSeekbarCaption'");
    target.brightnessSeekbarCaption = finder.castView(view, 2131689823, "field 'brightnessSeekbarCaption'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the four fields that bind set. The switch's click listener stays on the view.
    target.title = null;
    target.brightnessSwitch = null;
    target.brightnessSeekbar = null;
    target.brightnessSeekbarCaption = null;
  }
}
