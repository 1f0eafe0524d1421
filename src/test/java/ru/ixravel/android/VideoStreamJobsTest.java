package ru.ixravel.android;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.ixravel.android.screens.video.VideoStreamFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoStreamJobsTest {

    @Test
    public void liveStreamShowsLabelAndProducts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<?> controller = AppLauncher.launch();
        FragmentActivity activity = (FragmentActivity) controller.get();
        AppLauncher.settle(activity, 15000);
        activity.findViewById(R.id.women).performClick();
        AppLauncher.settle(activity, 15000);
        activity.findViewById(R.id.stream_image_view).performClick();
        AppLauncher.settle(activity, 15000);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof VideoStreamFragment);
        List<String> texts = AppLauncher.texts(activity.getWindow().getDecorView());
        controller.pause().stop().destroy();
        // The catalogue's stream started 15 minutes ago and sells W1001 (Aurora) first.
        assertTrue(texts.toString(), texts.contains("В ЭФИРЕ") && texts.contains("Aurora"));
    }
}
