/*
 * Implements the ButterKnife Unbinder for OrderFeedbackFragment. The constructor looks up each of
 * the fragment's nine bound views by id in the given root and assigns it to the matching field,
 * and unbind sets all of them back to null. findRequiredViewAsType throws if a view is absent or
 * has the wrong type, so the layout must contain all nine ids.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class OrderFeedbackFragment_ViewBinding implements Unbinder {
  private OrderFeedbackFragment target;

  /**
   * Keeps the fragment so unbind can clear the same fields later; source is the inflated root that
   * is searched for each id.
   */
  public OrderFeedbackFragment_ViewBinding(OrderFeedbackFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.questionsWithMarkLinearLayout = Utils.findRequiredViewAsType(source, R.id.questions_with_mark_linear_layout, "field 'questionsWithMarkLinearLayout'", LinearLayout.class);
    target.userFeedbackEditText = Utils.findRequiredViewAsType(source, R.id.user_feedback, "field 'userFeedbackEditText'", EditText.class);
    target.sendFeedback = Utils.findRequiredViewAsType(source, R.id.send_feedback, "field 'sendFeedback'", Button.class);
    target.primaryQuestionLinearLayout = Utils.findRequiredViewAsType(source, R.id.primary_question_linear_layout, "field 'primaryQuestionLinearLayout'", LinearLayout.class);
    target.primaryQuestionRadioGroup = Utils.findRequiredViewAsType(source, R.id.primary_question_radio_group, "field 'primaryQuestionRadioGroup'", RadioGroup.class);
    target.secondaryQuestionLinearLayout = Utils.findRequiredViewAsType(source, R.id.secondary_question_linear_layout, "field 'secondaryQuestionLinearLayout'", LinearLayout.class);
    target.secondaryQuestionRadioGroup = Utils.findRequiredViewAsType(source, R.id.secondary_question_radio_group, "field 'secondaryQuestionRadioGroup'", RadioGroup.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrderFeedbackFragment target = this.target;
    // A second unbind throws because the target is already cleared. The target is cleared before
    // the fields, so the fields are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.questionsWithMarkLinearLayout = null;
    target.userFeedbackEditText = null;
    target.sendFeedback = null;
    target.primaryQuestionLinearLayout = null;
    target.primaryQuestionRadioGroup = null;
    target.secondaryQuestionLinearLayout = null;
    target.secondaryQuestionRadioGroup = null;
    target.loadingProgressBar = null;
  }
}
