/*
 * Runs the app outside a test task: main hands this class to JUnitCore, and the single test
 * switches to each tab in turn, prints the visible view tree and writes one PNG of the window per
 * tab.
 */
package com.solradex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solradex.activity.AppRun;
import com.solradex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (mvn -q test-compile exec:java), prints what shows on each tab
 * and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Set before runClasses creates the Robolectric runner, which reads this property while
        // setting up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = AppRun.start();
        for (int tab : new int[] {R.id.user_tab, R.id.message_tab}) {
            activity.findViewById(tab).performClick();
            // Idle the main looper so work posted by the tab click finishes before the tree is
            // read.
            shadowOf(activity.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            String name = activity.getResources().getResourceEntryName(tab);
            System.out.println("== " + activity.getClass().getSimpleName() + ", " + name);
            print(root, "");
            // Exact 480 by 800 specs force that size whatever the layout asks for, so the view
            // bounds match the bitmap below.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named from the tab's resource entry name, so user_tab gives target/user_tab.png; the
            // directory must already exist.
            File file = new File("target/" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id report View.NO_ID (-1), so only positive ids are looked up; the rest
        // print an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
