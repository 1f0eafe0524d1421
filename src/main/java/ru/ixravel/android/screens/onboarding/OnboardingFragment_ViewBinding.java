/*
 * Butter Knife binding for OnboardingFragment. The constructor looks up the video view and three
 * clickable views in source, assigns the video view into the fragment, and routes clicks to
 * toAuth, toWomenCat and toMenCat. It keeps the clickable views so that unbind can remove their
 * listeners and drop every reference. unbind may be called only once.
 */
package ru.ixravel.android.screens.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yqritc.scalablevideoview.ScalableVideoView;

import ru.ixravel.android.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  private View goAuthView;

  private View womenView;

  private View menView;

  public OnboardingFragment_ViewBinding(final OnboardingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field or method in that error.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", ScalableVideoView.class);
    view = Utils.findRequiredView(source, R.id.go_auth, "method 'toAuth'");
    goAuthView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // triggers navigation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.women, "method 'toWomenCat'");
    womenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWomenCat();
      }
    });
    view = Utils.findRequiredView(source, R.id.men, "method 'toMenCat'");
    menView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMenCat();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingFragment target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    goAuthView.setOnClickListener(null);
    goAuthView = null;
    womenView.setOnClickListener(null);
    womenView = null;
    menView.setOnClickListener(null);
    menView = null;
  }
}
