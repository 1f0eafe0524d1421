/*
 * Shows a feedback form for one order. The order id comes from the fragment arguments, and the
 * question set is loaded from ixravelApi once the views are bound. Each loaded question gets its
 * own star-rating row, and a shared comment box is faded in below the rows. For returned orders, a
 * primary cancellation-reason radio group is also shown; picking a reason can reveal a secondary
 * group whose answers depend on the reason's clarification key. Sending needs the load to have
 * finished first, because it posts to the URL the load stored. Before sending, it checks the
 * ratings and comment, then shows a thank-you dialog that leaves the screen and posts an
 * OrderHasFeedbackEvent.
 */
package ru.ixravel.android.screens.reviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.description.ReviewMarksView;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.utils.ViewUtils;

public class OrderFeedbackFragment extends BaseFragment {

    /**
     * Labels for star counts 0 through 5, looked up by getStarsTextRepresentation to suffix a
     * question title after each rating change, for example a count of 4 gives the label stored
     * under key 4.
     */
    private static final HashMap<Integer, String> STARS_TO_TEXT = new HashMap<Integer, String>() {{
        put(0, "без оценки");
        put(1, "очень плохо");
        put(2, "плохо");
        put(3, "удовлетворительно");
        put(4, "хорошо");
        put(5, "отлично");
    }};

    /**
     * Carries only the order id for navigation through Router.
     */
    public static final class OrderFeedbackFragmentArguments implements Router.Arguments {
        private final long orderId;

        public OrderFeedbackFragmentArguments(final long orderId) {
            this.orderId = orderId;
        }

        public long getOrderId() {
            return orderId;
        }
    }

    /**
     * Bundle key under which newInstance stores the order id and onCreate reads it back.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    @BindView(R.id.primary_question_linear_layout) LinearLayout primaryQuestionLinearLayout;
    @BindView(R.id.primary_question_radio_group) RadioGroup primaryQuestionRadioGroup;
    @BindView(R.id.secondary_question_linear_layout) LinearLayout secondaryQuestionLinearLayout;
    @BindView(R.id.secondary_question_radio_group) RadioGroup secondaryQuestionRadioGroup;
    @BindView(R.id.send_feedback) Button sendFeedback;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.user_feedback) EditText userFeedbackEditText;
    @BindView(R.id.questions_with_mark_linear_layout) LinearLayout questionsWithMarkLinearLayout;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;

    /**
     * Rating views in the order render created them, so index i matches questionsWithMark.get(i)
     * and questionWithMarkTitleTextViews.get(i); getAnswersWithMark and
     * areAllQuestionWithMarkAnswered rely on that pairing.
     */
    private final List<ReviewMarksView> questionWithMarkViews = new ArrayList<>();
    private final List<TextView> questionWithMarkTitleTextViews = new ArrayList<>();

    /**
     * Filled by loadFeedbackQuestions; until the load succeeds these stay null.
     */
    private List<QuestionWithMark> questionsWithMark;
    private List<PrimaryAnswer> primaryAnswers;
    /**
     * Replaced each time a primary reason with a clarification is chosen, so getSecondaryAnswer
     * matches against the list that is currently displayed.
     */
    private List<SecondaryAnswer> secondaryAnswers;

    /**
     * Target of the send request, taken from the load response, so sending before the load
     * succeeds has no URL.
     */
    private String sendOrderReviewUrl;

    private long orderId;

    /**
     * Set from the load response's returned-order flag; it both shows the cancellation questions
     * and turns off the low-mark comment requirement.
     */
    private boolean shouldShowCancellationQuestions;

    /**
     * Holds only the load subscription, so onDestroyView can cancel it.
     */
    @Nullable
    private Disposable reviewOrderDisposable;

    public static OrderFeedbackFragment newInstance(final long orderId) {
        final OrderFeedbackFragment fragment = new OrderFeedbackFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_ORDER_ID, orderId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance; a fragment created without that argument gets 0 from
        // getLong.
        orderId = getArguments().getLong(EXTRA_ORDER_ID);
    }

    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {
        setupToolbar();
        setupUserFeedbackEditText();
        loadFeedbackQuestions();
        sendFeedback.setOnClickListener(v -> sendAnswers());
        return view;
    }

    /**
     * Runs three checks in order: every question must be rated, then a comment is required when a
     * low mark is present, and only then is the review posted. On success the thank-you dialog
     * appears; on failure the error message is toasted.
     */
    private void sendAnswers() {
        // Returns silently here; the unrated titles have already been recolored by the check
        // itself.
        if (!areAllQuestionWithMarkAnswered()) {
            return;
        }
        if (checkIfAtLeastOneMarkBelowThreeStars() && userFeedbackEditText.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Пожалуйста, оставьте комментарий", Toast.LENGTH_SHORT).show();
            return;
        }
        ixravelApi.requestSendOrderReview(sendOrderReviewUrl,
                orderId,
                getAnswersWithMark(),
                userFeedbackEditText.getText().toString(),
                getPrimaryAnswer(),
                getSecondaryAnswer())
                .doOnSubscribe(d -> loadingProgressBar.setVisibility(View.VISIBLE))
                .doOnTerminate(() -> loadingProgressBar.setVisibility(View.GONE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCompletionDialog, throwable -> {
                    Toaster.show(activity(), throwable.getMessage(), Toast.LENGTH_SHORT);
                    loadingProgressBar.setVisibility(View.GONE);
                });
    }

    /**
     * Inflates one rating row against the container so it gets that container's layout params, but
     * leaves adding it to the caller. The title view and the rating view are appended to the
     * parallel lists here, which is why rows must be created in question order.
     */
    private View createQuestionWithMarkView(final String title) {
        final View questionWithMarkView = LayoutInflater.from(getActivity()).inflate(R.layout.question_with_mark_view,
                questionsWithMarkLinearLayout, false);
        final TextView questionWithMarkTitleTextView = questionWithMarkView.findViewById(R.id.order_feedback_text);
        questionWithMarkTitleTextView.setText(title);
        questionWithMarkTitleTextViews.add(questionWithMarkTitleTextView);
        final ReviewMarksView questionWithMarkReviewMarksView = questionWithMarkView.findViewById(R.id.order_feedback_stars);
        questionWithMarkViews.add(questionWithMarkReviewMarksView);
        // Any rating change restores the normal title color, undoing the highlight set by
        // areAllQuestionWithMarkAnswered, and rewrites the title as "title: label" from the
        // current count.
        questionWithMarkReviewMarksView.setListener(count ->
                {
                    questionWithMarkTitleTextView.setTextColor(getResources().getColor(R.color.primary_text_color));
                    questionWithMarkTitleTextView.setText(String.format("%s: %s", title,
                            getStarsTextRepresentation(questionWithMarkReviewMarksView.getMarkCount())));
                }
        );
        return questionWithMarkView;
    }

    private void setupToolbar() {
        // Gives the toolbar a 4dp shadow, then installs it as the activity's action bar with an up
        // arrow; this is skipped if the fragment is detached.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            final ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void setupUserFeedbackEditText() {
        // SRC_IN keeps the background drawable's shape (its alpha) but paints it entirely in the
        // primary color.
        userFeedbackEditText.getBackground()
                .setColorFilter(getResources().getColor(R.color.ixravel_primary), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the reason group only for returned orders and fills its five fixed buttons from the
     * first five primary answers, so the response must supply at least five.
     */
    private void setupPrimaryQuestionLayout(final List<PrimaryAnswer> primaryAnswers,
                                                  final Map<String, List<SecondaryAnswer>> secondaryAnswerMap) {
        if (shouldShowCancellationQuestions) {
            primaryQuestionLinearLayout.setVisibility(View.VISIBLE);
            final List<RadioButton> primaryAnswerRadioButtons = new ArrayList<>();
            primaryAnswerRadioButtons.add(getView().findViewById(R.id.primary_answer_1));
            primaryAnswerRadioButtons.add(getView().findViewById(R.id.primary_answer_2));
            primaryAnswerRadioButtons.add(getView().findViewById(R.id.primary_answer_3));
            primaryAnswerRadioButtons.add(getView().findViewById(R.id.primary_answer_4));
            primaryAnswerRadioButtons.add(getView().findViewById(R.id.primary_answer_5));
            for (int i = 0; i < primaryAnswerRadioButtons.size(); i++) {
                primaryAnswerRadioButtons.get(i).setText(primaryAnswers.get(i).getTitle());
            }
            // On each selection change: the secondary selection is cleared, the checked button
            // gets the primary text color and the others the secondary color, and the
            // clarification key of the checked answer is found by comparing button text with
            // answer titles. A non-null key loads that key's secondary list and fades the
            // secondary block in; a null key fades it out.
            primaryQuestionRadioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
                secondaryQuestionRadioGroup.clearCheck();
                String answerClarificationSelected = null;
                for (final RadioButton primaryAnswerRadioButton : primaryAnswerRadioButtons) {
                    if (primaryAnswerRadioButton.isChecked()) {
                        primaryAnswerRadioButton
                                .setTextColor(getResources().getColor(R.color.primary_text_color));
                        for (final PrimaryAnswer primaryAnswer : primaryAnswers) {
                            if (primaryAnswerRadioButton.getText().toString().equals(primaryAnswer.getTitle())) {
                                answerClarificationSelected = primaryAnswer.getClarification();
                            }
                        }
                    } else {
                        primaryAnswerRadioButton
                                .setTextColor(getResources().getColor(R.color.secondary_text_color));
                    }
                }
                if (answerClarificationSelected != null) {
                    setupSecondaryQuestionRadioGroup(secondaryAnswerMap.get(answerClarificationSelected));
                    animateSecondaryQuestionLinearLayout(true);
                } else {
                    animateSecondaryQuestionLinearLayout(false);
                }
            }));
        } else {
            primaryQuestionLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills five fixed secondary buttons from the list for the chosen clarification, so that list
     * needs at least five entries, and stores it for getSecondaryAnswer.
     */
    private void setupSecondaryQuestionRadioGroup(final List<SecondaryAnswer> secondaryAnswers) {
        if (getView() == null) {
            return;
        }
        this.secondaryAnswers = secondaryAnswers;
        final List<RadioButton> secondaryAnswerRadioButtons = new ArrayList<>();
        secondaryAnswerRadioButtons.add(getView().findViewById(R.id.secondary_answer_1));
        secondaryAnswerRadioButtons.add(getView().findViewById(R.id.secondary_answer_2));
        secondaryAnswerRadioButtons.add(getView().findViewById(R.id.secondary_answer_3));
        secondaryAnswerRadioButtons.add(getView().findViewById(R.id.secondary_answer_4));
        secondaryAnswerRadioButtons.add(getView().findViewById(R.id.secondary_answer_5));
        for (int i = 0; i < secondaryAnswerRadioButtons.size(); i++) {
            secondaryAnswerRadioButtons.get(i).setText(secondaryAnswers.get(i).getTitle());
        }
    }

    /**
     * The response is converted on the main thread. blockingGet returns at once here because
     * fromIterable emits its in-memory items synchronously.
     */
    private void loadFeedbackQuestions() {
        reviewOrderDisposable = ixravelApi.requestReviewOrder(orderId)
                .doOnSubscribe(d -> loadingProgressBar.setVisibility(View.VISIBLE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reviewOrderResponse -> {
                    questionsWithMark = Observable.fromIterable(reviewOrderResponse.getOrderReviewQuestions().getOrderMarks())
                            .map(orderMark -> new QuestionWithMark(orderMark.getQuestion(), orderMark.getName()))
                            .toList().blockingGet();
                    primaryAnswers = Observable.fromIterable(reviewOrderResponse.getOrderReviewQuestions().getCancelReasons())
                            .map(cancelReason -> new PrimaryAnswer(cancelReason.getTitle(), cancelReason.getClarification(), cancelReason.getName()))
                            .toList().blockingGet();
                    // Each clarification entry is zipped into a pair of key and SecondaryAnswer
                    // list, and the pairs are reduced into one HashMap; a repeated key would keep
                    // the later list.
                    final Map<String, List<SecondaryAnswer>> secondaryAnswerListMap = Observable.fromIterable(reviewOrderResponse.getOrderReviewQuestions()
                            .getCancelReasonClarifications().entrySet())
                            .flatMapSingle(mapEntry -> Single.just(mapEntry.getKey())
                                    .zipWith(Observable.fromIterable(mapEntry.getValue())
                                            .map(clarification -> new SecondaryAnswer(clarification.getTitle(), clarification.getName()))
                                            .toList(), Pair::new))
                            .reduce(new HashMap<String, List<SecondaryAnswer>>(), (map, pair) -> {
                                map.put(pair.first, pair.second);
                                return map;
                            }).blockingGet();
                    // This flag must be set before setupPrimaryQuestionLayout, which reads it to
                    // decide whether the reason group is shown.
                    shouldShowCancellationQuestions = reviewOrderResponse.isReturnedOrder();
                    this.sendOrderReviewUrl = reviewOrderResponse.getOrderReviewSendUrl();
                    setupPrimaryQuestionLayout(primaryAnswers, secondaryAnswerListMap);
                    render();
                    loadingProgressBar.setVisibility(View.GONE);
                }, throwable -> {
                    Toaster.show(activity(), throwable.getMessage(), Toast.LENGTH_SHORT);
                    loadingProgressBar.setVisibility(View.GONE);
                });
    }

    /**
     * Adds one rating row per loaded question in list order, keeping the view lists index-aligned
     * with questionsWithMark, then reveals the comment box.
     */
    private void render() {
        for (final QuestionWithMark questionWithMark : questionsWithMark) {
            questionsWithMarkLinearLayout.addView(createQuestionWithMarkView(questionWithMark.getTitle()));
        }
        animateUserFeedbackEditText(true);
    }

    /**
     * The fade-in runs only from GONE, and the fade-out only from VISIBLE, so repeated calls do
     * not restart the 350 ms animation. Alpha is set to 0 before the view becomes visible so it
     * does not flash at full opacity. After fading out, the box is removed from layout and the
     * keyboard is hidden.
     */
    private void animateUserFeedbackEditText(final boolean isVisible) {
        if (isVisible) {
            if (userFeedbackEditText.getVisibility() == View.GONE) {
                userFeedbackEditText.setAlpha(0f);
                userFeedbackEditText.setVisibility(View.VISIBLE);
                userFeedbackEditText.animate()
                        .alpha(1f)
                        .setDuration(TimeUnit.MILLISECONDS.toMillis(350))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                userFeedbackEditText.setAlpha(1f);
                            }
                        })
                        .start();
            }
        } else {
            if (userFeedbackEditText.getVisibility() == View.VISIBLE) {
                userFeedbackEditText.animate()
                        .alpha(0f)
                        .setDuration(TimeUnit.MILLISECONDS.toMillis(350))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                userFeedbackEditText.setVisibility(View.GONE);
                                ViewUtils.hideKeyboard(getActivity(), getView());
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Works like the comment-box fade but also scrolls: after fading in, the scroll view jumps to
     * the bottom so the new answers are in view; before fading out, it jumps back to the top.
     */
    private void animateSecondaryQuestionLinearLayout(final boolean isVisible) {
        if (getView() == null) {
            return;
        }
        if (isVisible) {
            if (secondaryQuestionLinearLayout.getVisibility() == View.GONE) {
                secondaryQuestionLinearLayout.setAlpha(0f);
                secondaryQuestionLinearLayout.setVisibility(View.VISIBLE);
                secondaryQuestionLinearLayout.animate()
                        .alpha(1f)
                        .setDuration(TimeUnit.MILLISECONDS.toMillis(350))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                // The 350 ms animation can end after the view hierarchy is
                                // destroyed, so the scroll lookup is skipped then.
                                if (getView() == null) {
                                    return;
                                }
                                secondaryQuestionLinearLayout.setAlpha(1f);
                                final ScrollView scrollView = getView().findViewById(R.id.scroll_view);
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        })
                        .start();
            }
        } else {
            if (secondaryQuestionLinearLayout.getVisibility() == View.VISIBLE) {
                final ScrollView scrollView = getView().findViewById(R.id.scroll_view);
                scrollView.fullScroll(View.FOCUS_UP);
                secondaryQuestionLinearLayout.animate()
                        .alpha(0f)
                        .setDuration(TimeUnit.MILLISECONDS.toMillis(350))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                secondaryQuestionLinearLayout.setVisibility(View.GONE);
                                ViewUtils.hideKeyboard(getActivity(), getView());
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Builds the dialog content in code: a bold title, a regular-weight message and a 164 by 182
     * dp image, stacked vertically.
     */
    private void showCompletionDialog() {
        if (getActivity() != null) {
            final Typeface boldFont = ResourcesCompat.getFont(getActivity(), R.font.gerbera_bold);
            final Typeface spaceFont = ResourcesCompat.getFont(getActivity(), R.font.gerbera_regular);

            final TextView title = new TextView(getActivity());
            title.setTextSize(20);
            title.setTextColor(getResources().getColor(R.color.primary_text_color));
            title.setTypeface(boldFont);
            title.setText("Спасибо за оценку!");

            final TextView message = new TextView(getActivity());
            message.setTextSize(14);
            message.setTextColor(getResources().getColor(R.color.primary_text_color));
            message.setTypeface(spaceFont);
            message.setText("Ваше мнение очень важно для нас");

            final ImageView image = new ImageView(getActivity());

            final LinearLayout parentLayout = new LinearLayout(getActivity());
            parentLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.addView(title);
            parentLayout.addView(message);
            parentLayout.addView(image);

            ((LinearLayout.LayoutParams) title.getLayoutParams())
                    .setMargins(ViewUtils.dpToPx(24), ViewUtils.dpToPx(18), ViewUtils.dpToPx(24), 0);
            ((LinearLayout.LayoutParams) message.getLayoutParams())
                    .setMargins(ViewUtils.dpToPx(24), ViewUtils.dpToPx(24), ViewUtils.dpToPx(8), 0);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).width = ViewUtils.dpToPx(164);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).height = ViewUtils.dpToPx(182);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout.LayoutParams) image.getLayoutParams())
                    .setMargins(0, ViewUtils.dpToPx(28), 0, ViewUtils.dpToPx(24));
            image.setImageDrawable(getResources().getDrawable(R.drawable.img_thank_you));

            // Closing through the button first removes the dismiss listener so that path does not
            // also pop the back stack and post a second event. It then navigates back and posts
            // the event itself.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(parentLayout)
                    .setPositiveButton("Закрыть", ((dialog, which) -> {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        activity().fragmentController.back();
                        EventBus.getDefault().post(new OrderHasFeedbackEvent());
                    }))
                    .create();
            // Any other dismissal, such as back press or an outside tap, pops the back stack and
            // posts the same event.
            alertDialog.setOnDismissListener(dialog -> {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                EventBus.getDefault().post(new OrderHasFeedbackEvent());
            });
            // The positive button exists only once the dialog is shown, so it is recolored from
            // the show listener.
            alertDialog.setOnShowListener(dialog -> {
                final Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.ixravel_primary));
            });
            alertDialog.show();
        }
    }

    private String getStarsTextRepresentation(final int markCount) {
        return STARS_TO_TEXT.get(markCount);
    }

    /**
     * Always returns false for returned orders, so no comment is required there. Otherwise it is
     * true only if every mark is above zero and at least one is 3 or less. For marks 5, 3, 4 it
     * returns true; for marks 5, 0, 2 it returns false.
     */
    private boolean checkIfAtLeastOneMarkBelowThreeStars() {
        if (shouldShowCancellationQuestions) {
            return false;
        }
        boolean allMarksOverZero = true;
        for (final ReviewMarksView reviewMarksView : questionWithMarkViews) {
            if (reviewMarksView.getMarkCount() == 0) {
                allMarksOverZero = false;
                break;
            }
        }
        if (allMarksOverZero) {
            for (final ReviewMarksView reviewMarksView : questionWithMarkViews) {
                if (reviewMarksView.getMarkCount() <= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does not stop at the first miss, so every unrated title is highlighted in one pass; with no
     * questions it returns true.
     */
    private boolean areAllQuestionWithMarkAnswered() {
        boolean allQuestionsAnswered = true;
        for (int i = 0; i < questionWithMarkViews.size(); i++) {
            final ReviewMarksView questionWithMarkView = questionWithMarkViews.get(i);
            final TextView textView = questionWithMarkTitleTextViews.get(i);
            if (questionWithMarkView.getMarkCount() == 0) {
                allQuestionsAnswered = false;
                textView.setTextColor(getResources().getColor(R.color.ixravel_primary));
            }
        }
        return allQuestionsAnswered;
    }

    /**
     * Keys each mark by its question code, using the index pairing set up by render, so ratings of
     * 4 and 5 produce the values "4" and "5".
     */
    private Map<String, String> getAnswersWithMark() {
        final ArrayMap<String, String> answersWithMarks = new ArrayMap<>();
        for (int i = 0; i < questionWithMarkViews.size(); i++) {
            final QuestionWithMark questionWithMark = questionsWithMark.get(i);
            final String markString = Integer.toString(questionWithMarkViews.get(i).getMarkCount());
            answersWithMarks.put(questionWithMark.getCode(), markString);
        }
        return answersWithMarks;
    }

    /**
     * Returns null when the reason group is hidden or nothing is checked, since an unchecked group
     * reports an id that findViewById resolves to null. Otherwise it matches the checked button's
     * text against the answer titles and returns the first matching code.
     */
    @Nullable
    private String getPrimaryAnswer() {
        if (getView() == null) {
            return null;
        }

        if (primaryQuestionLinearLayout.getVisibility() == View.VISIBLE) {
            for (final PrimaryAnswer primaryAnswer : primaryAnswers) {
                final RadioButton primaryQuestionRadioButton = getView().findViewById(primaryQuestionRadioGroup.getCheckedRadioButtonId());
                if (primaryQuestionRadioButton != null) {
                    if (primaryAnswer.getTitle().equals(primaryQuestionRadioButton.getText().toString())) {
                        return primaryAnswer.getCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup against the current secondary list; it returns null as soon as no button is
     * checked, and also when the block is hidden.
     */
    @Nullable
    private String getSecondaryAnswer() {
        if (getView() == null) {
            return null;
        }

        if (secondaryQuestionLinearLayout.getVisibility() == View.VISIBLE) {
            for (final SecondaryAnswer secondaryAnswer : secondaryAnswers) {
                final RadioButton secondaryQuestionRadioButton = getView().findViewById(secondaryQuestionRadioGroup.getCheckedRadioButtonId());
                if (secondaryQuestionRadioButton == null) {
                    return null;
                }
                if (secondaryAnswer.getTitle().equals(secondaryQuestionRadioButton.getText().toString())) {
                    return secondaryAnswer.getCode();
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancels a load still in flight, so its callback does not touch views of the destroyed
        // layout.
        if (reviewOrderDisposable != null) {
            reviewOrderDisposable.dispose();
            reviewOrderDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_feedback_fragment;
    }

    /**
     * A cancellation reason: the shown title, the key into the secondary-answer map (null when no
     * follow-up applies) and the code sent to the server.
     */
    private static class PrimaryAnswer {
        private final String title;
        private final String clarification;
        private final String code;

        PrimaryAnswer(final String title, final String clarification, final String code) {
            this.title = title;
            this.clarification = clarification;
            this.code = code;
        }

        String getTitle() {
            return title;
        }

        String getClarification() {
            return clarification;
        }

        String getCode() {
            return code;
        }
    }

    /**
     * A follow-up answer: the shown title and the code sent with the review.
     */
    private static class SecondaryAnswer {
        private final String title;
        private final String code;

        SecondaryAnswer(final String title, final String code) {
            this.title = title;
            this.code = code;
        }

        String getTitle() {
            return title;
        }

        String getCode() {
            return code;
        }
    }

    /**
     * A rated question: the row title and the code used as its key in the submitted marks.
     */
    private static class QuestionWithMark {
        private final String title;
        private final String code;

        QuestionWithMark(final String title, final String code) {
            this.title = title;
            this.code = code;
        }

        String getTitle() {
            return title;
        }

        String getCode() {
            return code;
        }
    }

    /**
     * Posted on the default EventBus when the thank-you dialog closes; it carries no data.
     */
    public static class OrderHasFeedbackEvent {
    }
}
