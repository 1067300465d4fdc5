/*
 * Starts the app in Robolectric and dumps what it shows. start finds the launcher activity through
 * the package manager, runs it through its lifecycle and then reads the whole window. print walks
 * the window's view tree depth first and writes a line for each visible view that has an id and
 * shows text or a selection. start then draws the same tree into a bitmap that becomes the
 * screenshot.
 */
package com.prinoro.myhddone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric as the app's Android host. It launches the manifest's launcher activity
 * as the system does, prints what each visible view of the app shows and draws the screen into
 * target/screenshot.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity, and the next line then fails the test
        // with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and the first layout, so the
        // views have their sizes before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The size comes from that layout, with the window set by the qualifiers; at xhdpi one dp
        // is two pixels, so a 411dp width gives 822 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the run fails if no target folder
        // exists there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private void print(View view) {
        // Both INVISIBLE and GONE stop the walk, so nothing inside a hidden container is printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have View.NO_ID, which is -1, and getResourceEntryName needs a real
        // resource id.
        if (view.getId() > 0 && (view instanceof TextView || view instanceof Spinner)) {
            Object shown = view instanceof Spinner ? ((Spinner) view).getSelectedItem() : ((TextView) view).getText();
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + shown);
        }
        // A Spinner is a ViewGroup whose child is the view of the shown item, so it is not
        // entered; otherwise its selection would be printed a second time.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
