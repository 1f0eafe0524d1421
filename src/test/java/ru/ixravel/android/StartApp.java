package ru.ixravel.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): launches the app from its launcher,
 * lets it settle, prints the texts on the screen and, where native graphics runs, writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppLauncher.launch().get();
        AppLauncher.settle(activity, Long.getLong("start.millis", 20000));
        System.out.println("== screen: " + ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments() + " ==");
        System.out.println("== screen texts ==");
        for (String text : AppLauncher.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to target/screen.png ==");
        }
    }
}
