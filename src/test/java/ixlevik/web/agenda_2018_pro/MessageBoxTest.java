/*
 * Opens miomsgbox and miomsgbox2 on a freshly built main activity, with a Caller receiving the
 * answer and "box" or "box2" as the prefix. Each test checks where the panels land against the
 * screen size, the captions and the icon. It also checks that releasing a button calls the
 * Caller's sub, which copies the pressed tag out of the box. Touching, releasing and settling
 * reuse MiniCalcTest's static helpers.
 */
package ixlevik.web.agenda_2018_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two message boxes opened over main by a caller of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    /** Receives the answer in its <prefix>_risp sub. */
    public static class Caller {
        public miomsgbox box;
        public miomsgbox2 box2;
        public String answer;

        /**
         * The method name pairs with the prefix "box" given to _initialize. The tag is read from
         * the box's _pressedbuttontag field.
         */
        public String _box_risp() {
            answer = box._pressedbuttontag;
            return "";
        }

        /**
         * miomsgbox2 keeps the pressed tag in _pressedtag, not _pressedbuttontag.
         */
        public String _box2_risp() {
            answer = box2._pressedtag;
            return "";
        }
    }

    /**
     * Field initializers run once per test method, so each test gets a new activity that has been
     * set up through resume.
     */
    main activity = Robolectric.buildActivity(main.class).setup().get();
    Caller caller = new Caller();
    /**
     * Pixel sizes for the centring checks: a 300-wide dialog on a 1080-pixel screen sits at left
     * (1080 - 300) / 2 = 390.
     */
    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

    @Test
    public void messageBoxWithIconAnswersTheCaller() throws Exception {
        caller.box = new miomsgbox();
        caller.box._initialize(activity.activityBA, activity._activity, caller, "box", "", "", "", "h", 3, 300, 400,
                Color.BLACK, Color.WHITE, Color.BLACK, Color.LTGRAY, Color.BLUE, 40, "calc/snd_on2.png");
        caller.box._setmessagetext("Hello", "C");
        caller.box._mbicon_top();
        caller.box._message_text_size(1.2);
        MiniCalcTest.settle();
        // Once settled, the outer panel has slid fully in, to left 0.
        assertEquals(0, caller.box._boxpanel.getLeft());
        assertEquals((screenWidth - 300) / 2, caller.box._dialogpanel.getLeft());
        assertEquals((screenHeight - 400) / 2, caller.box._dialogpanel.getTop());
        assertEquals("Hello", caller.box._messagelabel.getText());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) caller.box._iconview.getObject()).getBackground();
        assertEquals(caller.box._iconbitmap.getObject(), icon.getBitmap());
        // Empty caption arguments fall back to Yes, No and Cancel.
        assertEquals("Yes", caller.box._yeslabel.getText());
        assertEquals("No", caller.box._nolabel.getText());
        assertEquals("Cancel", caller.box._cancellabel.getText());
        // A tap on the outer panel, away from the buttons, must not produce an answer.
        MiniCalcTest.touch(caller.box._boxpanel, MotionEvent.ACTION_DOWN, 1);
        MiniCalcTest.touch(caller.box._boxpanel, MotionEvent.ACTION_UP, 1);
        MiniCalcTest.settle();
        assertNull(caller.answer);
        // Releasing Yes calls _box_risp with the tag "yes".
        MiniCalcTest.release(caller.box._yesbutton);
        assertEquals("yes", caller.answer);
    }

    @Test
    public void wideBoxesKeepTheMessageAboveTheButtons() throws Exception {
        caller.box = new miomsgbox();
        caller.box._initialize(activity.activityBA, activity._activity, caller, "box", "", "", "", "h", 2, 400, 300,
                Color.BLACK, Color.WHITE, Color.BLACK, Color.LTGRAY, Color.BLUE, 40, "");
        caller.box._mbicon_top();
        // In both box classes the message's scroll view ends exactly where the Yes button begins.
        assertEquals(caller.box._yesbutton.getTop(), caller.box._scrollview.getTop() + caller.box._scrollview.getHeight());
        caller.box2 = new miomsgbox2();
        caller.box2._initialize(activity.activityBA, activity._activity, caller, "box2", "", "", "", "h", 2, 400, 300,
                Color.BLACK, Color.WHITE, Color.BLACK, Color.LTGRAY, Color.BLUE, 40,
                Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_c.png"));
        caller.box2._mbicon_top();
        assertEquals(caller.box2._yesbutton.getTop(), caller.box2._scrollview.getTop() + caller.box2._scrollview.getHeight());
    }

    @Test
    public void dimmedBoxFadesInAnswersAndCloses() throws Exception {
        caller.box2 = new miomsgbox2();
        // Given captions replace the defaults, so the No button reads "Stop".
        caller.box2._initialize(activity.activityBA, activity._activity, caller, "box2", "Go", "Stop", "Later", "v", 3, 300,
                400, Color.BLACK, Color.WHITE, Color.BLACK, Color.LTGRAY, Color.BLUE, 40,
                Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_c.png"));
        caller.box2._setmessagetext("Hi", "L");
        caller.box2._drawdividers(30, Color.RED, Color.GRAY);
        caller.box2._setbackground();
        MiniCalcTest.settle();
        assertEquals(0, caller.box2._backpanel.getLeft());
        assertEquals((screenWidth - 300) / 2, caller.box2._boxpanel.getLeft());
        assertEquals("Stop", caller.box2._nolabel.getText());
        BitmapDrawable shadow = (BitmapDrawable) ((View) caller.box2._shadowpanel.getObject()).getBackground();
        // The shadow bitmap is as wide as the dialog: 300 pixels.
        assertEquals(300, shadow.getBitmap().getWidth());
        MiniCalcTest.release(caller.box2._nobutton);
        assertEquals("no", caller.answer);
        // After an answer the buttons stay disabled until _but_enable is called.
        assertFalse(((View) caller.box2._yesbutton.getObject()).isEnabled());
        caller.box2._but_enable();
        assertTrue(((View) caller.box2._yesbutton.getObject()).isEnabled());
        // Closing removes the back panel's children and slides it to left = screen width, off the
        // right edge.
        caller.box2._chiude_box();
        MiniCalcTest.settle();
        assertEquals(0, ((ViewGroup) caller.box2._backpanel.getObject()).getChildCount());
        assertEquals(screenWidth, caller.box2._backpanel.getLeft());
    }
}
