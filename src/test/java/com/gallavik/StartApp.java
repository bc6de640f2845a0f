/*
 * Reproduces the platform's start sequence in one test and reports on it. The launcher class comes
 * from the package's launch intent, Robolectric takes it through its full setup lifecycle, and the
 * main looper is drained so posted start-up work has run before the view tree is printed and
 * drawn. Native graphics mode makes the drawing hold real pixels.
 */
package com.gallavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the Application from the manifest, then the launcher activity
 * that the PackageManager resolves), prints the shown activity and its view tree and writes
 * target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the resolved launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // idle runs every task already due without moving the looper clock, so delayed posts stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Shown activity: " + activity.getClass().getName());
        System.out.println("Stored app_launch: " + SPUtils.getLong("app_launch", 0));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        // Only views with an ID get the id/ suffix, looked up as its resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        String image = view instanceof ImageView ? " drawable=" + ((ImageView) view).getDrawable() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + image);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each nesting level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
