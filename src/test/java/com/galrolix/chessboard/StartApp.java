/*
 * Boots the manifest's launcher activity under Robolectric and lets the main looper run, then
 * walks the visible view tree to print its text and draws it into a PNG. It then taps the menu
 * button and advances the looper frame by frame while drawing, so the drawer's animation runs to
 * its end. Finally it prints and saves again, printing only the menu container's texts.
 */
package com.galrolix.chessboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the app as Android would (manifest, MainApp, the launcher
 * activity, a layout pass), prints what the screen shows and writes screenshots under target/.
 * Not a test of its own; surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is looked up from the manifest's launcher entry rather than named, so this
        // follows whichever activity the app declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main thread, including delayed posts due within one second, so
        // the first screen is settled before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("== " + context.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        View content = activity.findViewById(android.R.id.content);
        printTexts(content);
        save(content, "target/start-screen.png");

        activity.findViewById(R.id.menuButton).performClick();
        // The drawer slides on each drawn frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms give about 960 ms of animation time, and each step is followed by a
        // draw into a throwaway bitmap.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            content.draw(frame);
        }
        System.out.println("== menu opened");
        printTexts(activity.findViewById(R.id.menuContainer));
        save(content, "target/start-menu.png");
    }

    /**
     * isShown is false if the view or any ancestor is not visible, so hidden subtrees are skipped
     * whole; Buttons are TextViews, so their labels print too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A device composites a SurfaceView's own drawing under the window; here the board's onDraw
     * is drawn where its surface lies, then the views above it.
     */
    private static void save(View content, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill keeps transparent areas from coming out see-through in the PNG.
        canvas.drawColor(Color.WHITE);
        SurfaceView board = findSurface(content);
        if (board != null) {
            int[] at = new int[2], origin = new int[2];
            board.getLocationInWindow(at);
            content.getLocationInWindow(origin);
            canvas.save();
            // The board's window position minus the content's gives the board's offset inside the
            // bitmap.
            canvas.translate(at[0] - origin[0], at[1] - origin[1]);
            board.draw(canvas);
            canvas.restore();
        }
        content.draw(canvas);
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static SurfaceView findSurface(View view) {
        // Searches depth-first in child order and returns the first SurfaceView found, or null, so
        // only one board surface is drawn.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = findSurface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
