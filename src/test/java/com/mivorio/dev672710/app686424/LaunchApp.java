/*
 * Resolves the launcher activity the way a home screen would and starts it under Robolectric with
 * native graphics. It prints the title and every visible, non-empty text, then draws the window's
 * decor view into a PNG. It asserts nothing, so it fails only when launching or drawing throws.
 */
package com.mivorio.dev672710.app686424;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its launcher would, under Robolectric: prints what the start screen shows and
 * writes a screenshot to target/launch.png. Not a test; run it with
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
    // The class comes from the manifest's launcher entry, not a fixed name, so this follows
    // whichever screen the manifest makes the entry point.
    Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    // The MAIN intent is passed on, so the activity gets the same intent a launcher would give it.
    Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();
    // Pending main-thread work must run before texts are read or the view is drawn, or late
    // updates would be missed.
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("Started " + launcherClass.getSimpleName() + ": " + activity.getTitle());
    View root = activity.getWindow().getDecorView();
    printTexts(root);

    // The size comes from the layout pass. If the decor view was never laid out, its width or
    // height is zero and createBitmap throws.
    Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screenshot));
    // A relative path, so the file lands under the working directory the test runs in.
    File file = new File("target/launch.png");
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // isShown is true only when the view and all its ancestors are visible. Empty texts are
    // skipped.
    if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
      System.out.println("  shows: " + ((TextView) view).getText());
    // Recurses depth-first, so texts print in view-tree order.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        printTexts(((ViewGroup) view).getChildAt(i));
    }
  }
}
