/*
 * Robolectric tests that drive the launched app to its live-stream screen. Each test grants fine
 * location, launches through AppLauncher, opens the women section and then the stream image, and
 * calls AppLauncher.settle after every action. The first test checks that the stream fragment is
 * shown with its live label and product. The second logs in through the Redux store, sends a chat
 * question, polls the message list until the question appears, then opens a product card from the
 * stream's product list. Each test tears the activity down with pause, stop and destroy before its
 * last assertion.
 */
package ru.ixravel.android;

import android.Manifest;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.LoginSmartLock;
import ru.ixravel.android.screens.product.view.ProductCardFragment;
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
        // Texts are read from the whole decor view before the controller is destroyed, because the
        // assertion below runs after teardown.
        List<String> texts = AppLauncher.texts(activity.getWindow().getDecorView());
        controller.pause().stop().destroy();
        // The catalogue's stream started 15 minutes ago and sells W1001 (Aurora) first.
        assertTrue(texts.toString(), texts.contains("В ЭФИРЕ") && texts.contains("Aurora"));
    }

    @Test
    public void sentQuestionShowsInChatAndProductOpensCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<?> controller = AppLauncher.launch();
        FragmentActivity activity = (FragmentActivity) controller.get();
        AppLauncher.settle(activity, 15000);
        activity.findViewById(R.id.women).performClick();
        AppLauncher.settle(activity, 15000);
        // The login goes straight to the store rather than through the UI, and before the stream
        // opens, so the question sent later is signed with the customer's login.
        Store.INSTANCE.dispatch(new LoginSmartLock("user@example.com", "123456"));
        AppLauncher.settle(activity, 15000);
        activity.findViewById(R.id.stream_image_view).performClick();
        AppLauncher.settle(activity, 15000);
        // The chat is fetched with the send and then every ten seconds; the backend signs the message
        // with the customer's login, so the chat shows it as the customer's own.
        ((EditText) activity.findViewById(R.id.askStreamInput)).setText("Есть ли размер M?");
        activity.findViewById(R.id.askButton).performClick();
        List<String> texts = java.util.Collections.emptyList();
        // Polls against a 25000 ms deadline, settling 3000 ms on each pass and rereading the
        // message list, and stops as soon as the expected line appears.
        for (long end = System.currentTimeMillis() + 25000; System.currentTimeMillis() < end && !texts.contains("Вы: Есть ли размер M?"); ) {
            AppLauncher.settle(activity, 3000);
            texts = AppLauncher.texts(activity.findViewById(R.id.streamMessageList));
        }
        assertTrue(texts.toString(), texts.contains("Вы: Есть ли размер M?"));
        assertTrue(((EditText) activity.findViewById(R.id.askStreamInput)).getText().length() == 0);
        RecyclerView products = activity.findViewById(R.id.streamProductsList);
        // Clicks the first laid-out row of the products list, so the list must hold at least one
        // item by this point.
        products.getChildAt(0).findViewById(R.id.streamItemRoot).performClick();
        AppLauncher.settle(activity, 15000);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        controller.pause().stop().destroy();
        assertTrue(String.valueOf(shown), shown instanceof ProductCardFragment);
    }
}
