/*
 * Drives minicalc through the views main gave it. key maps each character to a button field;
 * clicks and touches go to the Android views, and the main looper is idled after each so that
 * posted work runs. Assertions read the total and tape labels, the total's colour, the files the
 * calculator writes in the app's files directory, the clipboard, toasts and the exit dialog. Each
 * open builds a new activity over the same files, so a second open checks what the first one
 * saved.
 */
package ixlevik.web.agenda_2018_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** MiniCalc as main opens it, worked through its own views. */
@RunWith(RobolectricTestRunner.class)
public class MiniCalcTest {
    main activity;
    minicalc calc;

    /**
     * Settles before reading _calc, so MiniCalc's opening message box has finished sliding in.
     */
    void open() {
        activity = Robolectric.buildActivity(main.class).setup().get();
        settle();
        calc = activity._calc;
    }

    /**
     * Advances the main looper by one second of virtual time, long enough for the delayed posts
     * these tests wait on.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Operator characters map to named fields. Any other character is looked up by reflection as
     * the public field "btn" + c, so '7' reads btn7, and an unknown key fails the test.
     */
    LabelWrapper key(char c) {
        switch (c) {
        case '+': return calc.btnPlus;
        case '-': return calc.btnMinus;
        case '*': return calc.btnMultiply;
        case '/': return calc.btnDivide;
        case '=': return calc.btnEquals;
        case '%': return calc.btnPercent;
        case '.': return calc.btnDot;
        case 'C': return calc.btnClear;
        case 'T': return calc.btnTapeClear;
        default:
            try {
                return (LabelWrapper) minicalc.class.getField("btn" + c).get(calc);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    void keys(String keys) {
        for (char c : keys.toCharArray())
            click(key(c));
    }

    static void click(ViewWrapper<?> view) {
        ((View) view.getObject()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The event has down and event time 0, x = 1 and the given y, so callers choose which vertical
     * zone is hit.
     */
    static void touch(ViewWrapper<?> view, int action, float y) {
        ((View) view.getObject()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A down and an up at y = 1, then a settle, the way a finger presses a message-box button.
     */
    static void release(ViewWrapper<?> button) {
        touch(button, MotionEvent.ACTION_DOWN, 1);
        touch(button, MotionEvent.ACTION_UP, 1);
        settle();
    }

    String total() {
        return calc.totalLabel.getText();
    }

    String tape() {
        return calc.tapeLabel.getText();
    }

    static List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
    }

    @Test
    public void arithmeticPrintsTheTape() {
        open();
        // The tape lists each operand with its operator, then a dashed rule, then " =  " and the
        // result, and ends in a line holding one space.
        keys("12+7.5=");
        assertEquals("19.5", total());
        assertEquals("12 \n+ 7.5 \n--------\n =  19.5 \n ", tape());
        keys("5-8=");
        assertEquals("-3", total());
        assertEquals(Color.RED, ((TextView) calc.totalLabel.getObject()).getCurrentTextColor());
        // C clears, then 15% of 200 is added or taken away: 200 + 30 = 230 and 200 - 30 = 170.
        keys("C200+15%");
        assertEquals("230", total());
        keys("C200-15%");
        assertEquals("170", total());
        // After "=" the 4 starts a fresh entry, and 4*5% then shows 20.
        keys("C2+3=4*5%");
        assertEquals("20", total());
    }

    @Test
    public void keyRulesAndTheLimit() {
        open();
        // An operator with no operand is ignored: the total stays 0 and the tape holds a single
        // space.
        keys("+");
        assertEquals("0", total());
        assertEquals(" ", tape());
        // The second dot is dropped.
        keys("1..5");
        assertEquals("1.5", total());
        // Fourteen nines are too many: "out off" shows, and half a second later the total falls
        // back to thirteen nines.
        keys("C99999999999999");
        assertEquals("out off", total());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("9999999999999", total());
        // Switches to display mode 5 first. In that mode 1 - 999999999 - 9, which is -1000000007,
        // also shows "out off".
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, calc.modeSwitchPanel.getHeight() * 0.9f);
        keys("C1-999999999-9=");
        assertEquals("out off", total());
    }

    @Test
    public void backspaceClearAndTapeClear() {
        open();
        keys("123");
        // The backspace image drops the last digit from both the total and the tape.
        click(calc.calbackImage);
        assertEquals("12", total());
        assertEquals("12 ", tape());
        keys("C");
        assertEquals("0", total());
        // Clear adds a "-C" mark to the tape. T then replaces the whole tape with "-TC" and zeroes
        // the total.
        assertTrue(tape().contains("-C"));
        keys("4T");
        assertEquals("-TC", tape());
        assertEquals("0", total());
    }

    @Test
    public void modeSwitchZonesAreKept() throws Exception {
        open();
        // The touch height picks the mode: 0.3 gives 4, 0.7 gives 0, 0.1 leaves 0, 0.5 gives 2 and
        // 0.9 gives 5.
        float h = calc.modeSwitchPanel.getHeight();
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, h * 0.3f);
        assertEquals(4, calc.displayMode);
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, h * 0.7f);
        assertEquals(0, calc.displayMode);
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, h * 0.1f);
        assertEquals(0, calc.displayMode);
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, h * 0.5f);
        assertEquals(2, calc.displayMode);
        touch(calc.modeSwitchPanel, MotionEvent.ACTION_UP, h * 0.9f);
        assertEquals(5, calc.displayMode);
        // Mode 5 shows the currency symbol main passed in, which is "$" under the US locale.
        assertEquals("$", calc.displayLabel.getText());
        // The mode is saved as the fourth line of cvar_num.txt and read back on the next open.
        assertEquals("5", lines("cvar_num.txt").get(3));
        // Reopening under the Italian locale keeps mode 5 but shows "€" and a "," decimal key. The
        // finally block restores the US locale for later tests.
        Locale.setDefault(Locale.ITALY);
        try {
            open();
        } finally {
            Locale.setDefault(Locale.US);
        }
        assertEquals(5, calc.displayMode);
        assertEquals("€", calc.displayLabel.getText());
        assertEquals(",", calc.btnDot.getText());
    }

    @Test
    public void soundSwitchIsKept() throws Exception {
        open();
        click(calc.soundPanel);
        assertEquals(1, calc.soundEnabled);
        // The sound flag is the fifth line of cvar_num.txt.
        assertEquals("1", lines("cvar_num.txt").get(4));
        click(calc.soundPanel);
        assertEquals("0", lines("cvar_num.txt").get(4));
    }

    @Test
    public void answersSaveAndCloseTheBox() throws Exception {
        open();
        // While MiniCalc's box is open, main's panel is disabled.
        assertFalse(((View) activity._pan.getObject()).isEnabled());
        keys("12+7.5=");
        String tape = tape();
        // Yes writes " 19.5" into main's label and re-enables the panel. It slides the box off to
        // the right, saves the tape to calc_txt.txt and stores "e" as the second line of
        // cvar_str.txt.
        release(calc.messageBox._yesbutton);
        assertEquals(" 19.5", activity._lblris.getText());
        assertTrue(((View) activity._pan.getObject()).isEnabled());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, calc.messageBox._boxpanel.getLeft());
        assertEquals(tape, Files.readString(new File(activity.getFilesDir(), "calc_txt.txt").toPath()));
        assertEquals("e", lines("cvar_str.txt").get(1));

        // A new open restores the saved tape and the accumulator.
        open();
        assertEquals(tape, tape());
        assertEquals(19.5, calc.accumulator, 0);
        keys("3");
        // No empties main's label and closes the box.
        release(calc.messageBox._nobutton);
        assertEquals("", activity._lblris.getText());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, calc.messageBox._boxpanel.getLeft());

        // The unanswered 3 survives to the next open. Cancel copies " 3" to the clipboard and
        // shows it in a toast.
        open();
        assertEquals("3", calc.currentInput);
        assertEquals("3", total());
        release(calc.messageBox._cancelbutton);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy 3 in clipboard", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the exit question with the given button once it shows. */
    static void answer(final int button) {
        // The click is posted before the key is sent and runs when the looper next idles, after
        // the dialog is shown. It presses whichever dialog is then the latest.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            }
        });
    }

    @Test
    public void backAsksBeforeExiting() {
        open();
        // Back answered with No leaves the activity running; answered with Yes, the activity
        // finishes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you really want to exit the program?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
