/*
 * Onboarding screen with a muted, looping background video, a link to the identification screen
 * and two category buttons. Butter Knife binds videoView and the three click handlers through
 * OnboardingFragment_ViewBinding. Choosing a category sets a section position on MainActivity and
 * then shows MainFragment through showWithoutBackStack. The men button also dispatches the male
 * main category to the store before MainFragment is created.
 */
package ru.ixravel.android.screens.onboarding;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetMainCategory;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.model.MainCategory;

public class OnboardingFragment extends BaseFragment implements StatusBarOverlayFragment {

    @BindView(R.id.video_view)
    ScalableVideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.onboarding_fragment;
    }

    @Override
    protected View onCreateBindView(final View view, final Bundle savedInstanceState) {
        MainActivity.getBottomNavigationViewController().hideBottomNavigationView();
        // If setRawData throws, the exception is only printed, and the volume, looping and prepare
        // steps after it are skipped.
        try {
            videoView.setRawData(R.raw.onboarding);
            // Zero for both the left and right channel keeps the clip silent.
            videoView.setVolume(0, 0);
            videoView.setLooping(true);
            // start runs from the prepared callback, so playback begins only once the player
            // reports it is ready.
            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    videoView.start();
                }
            });
        } catch (final IOException e) {
            e.printStackTrace();
        }
        TextView goAuthView = view.findViewById(R.id.go_auth);
        SpannableString content = new SpannableString("Уже есть аккаунт? Войти");
        // The span runs from index 0 to the text length with no flags, so the whole prompt is
        // underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        goAuthView.setText(content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including a return to this screen, and clears the window background
        // drawable each time.
        getActivity().getWindow().setBackgroundDrawable(null);
    }

    @OnClick(R.id.go_auth)
    void toAuth() {
        // Navigation goes through the router rather than through the fragment controller the
        // category buttons use.
        MainActivity.getRouter().to(Router.Screen.IDENTIFICATION).navigate();
    }

    @OnClick(R.id.women)
    void toWomenCat() {
        ((MainActivity)activity()).setSectionPosition(0);
        activity().fragmentController.showWithoutBackStack(new MainFragment());
    }

    @OnClick(R.id.men)
    void toMenCat() {
        ((MainActivity)activity()).setSectionPosition(1);
        // The dispatch comes before MainFragment is constructed, so the store already holds the
        // male category when that fragment is shown.
        Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.MALE));
        activity().fragmentController.showWithoutBackStack(new MainFragment());
    }

    @Override
    public boolean applyStatusBarInset(final int top) {
        // Always reports the top inset as handled and ignores its value.
        return true;
    }

}
