/*
 * Runs the launch with native graphics so drawing yields real pixels; the qualifiers fix a 360 by
 * 640 dp xhdpi screen, 720 by 1280 pixels.
 */
package com.solbelix.photomemory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.solbelix.photomemory.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the game as the launcher does, checks that it settles on the menu of a fresh install and
 * writes a picture of the window to target/menu.png. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void startShowsMenuOfFirstLevel() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solbelix.photomemory", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView level = activity.findViewById(R.id.txt_button_level);
        // A fresh install has no saved level, so the menu's level button reads 1.
        assertEquals("Level 1", level.getText().toString());

        View window = activity.getWindow().getDecorView();
        // The decor view has been measured by setup, so its size is the whole window and gives the
        // bitmap's dimensions.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
