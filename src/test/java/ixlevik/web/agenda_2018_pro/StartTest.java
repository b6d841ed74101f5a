/*
 * Builds main on a fixed 411 by 891 dp xxhdpi screen with native graphics and waits for MiniCalc's
 * opening box to slide fully in under its "MiniCalc" title. It then draws the window's decor view
 * into a bitmap and saves it as a PNG.
 */
package ixlevik.web.agenda_2018_pro;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts main as the launcher does and writes its screen to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {
    @Test
    public void mainOpensMiniCalc() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        MiniCalcTest.settle();
        assertEquals("MiniCalc", activity._calc.messageBox._titlelabel.getText());
        assertEquals(0, activity._calc.messageBox._boxpanel.getLeft());
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there; PNG quality is 100.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
