/*
 * Runs two library widgets under Robolectric inside a real activity, driving them the way a user
 * would and checking only what can be seen afterwards. The first test builds an ExpandableLayout
 * with a header and a content child. It checks that the content starts hidden, that one header tap
 * shows it and the next hides it, and that the listener hears true and then false. The second test
 * wraps a form in a HideKeyboardFrameLayout, opens the soft keyboard on a focused field, and
 * presses on the button, which must close the keyboard. Each step idles the main looper so that
 * posted work finishes before the assertions run.
 */
package com.zenrirex.widget;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The README examples of the library widgets, used as a person would.
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void headerTapExpandsAndCollapsesContent() {
        // An empty attribute set, so the layout is built with no XML attributes.
        ExpandableLayout layout = new ExpandableLayout(activity, Robolectric.buildAttributeSet().build());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        TextView content = new TextView(activity);
        content.setText("Content");
        layout.addView(header);
        layout.addView(content);
        List<Boolean> calls = new ArrayList<>();
        layout.setExpandableLayoutListener((l, expanded) -> calls.add(expanded));
        // A width of -1 is MATCH_PARENT. The content view must be set before idling so that the
        // layout is attached and measured.
        activity.setContentView(layout, new ViewGroup.LayoutParams(-1, WRAP_CONTENT));
        // Lets the first layout pass and any posted work run, so the collapsed start state is
        // checked after setup and not before it.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(View.GONE, content.getVisibility());

        header.performClick();
        // A full second of idling lets any expand animation finish, so the assertions below see
        // the end state.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.VISIBLE, content.getVisibility());
        // After expanding, the content's height must be WRAP_CONTENT again and not a fixed height
        // left over from the animation.
        assertEquals(WRAP_CONTENT, content.getLayoutParams().height);
        // Exactly one call per tap, carrying the new state.
        assertEquals(Arrays.asList(true), calls);

        header.performClick();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(Arrays.asList(true, false), calls);
    }

    @Test
    public void touchOutsideFocusedFieldHidesKeyboard() {
        HideKeyboardFrameLayout frame = new HideKeyboardFrameLayout(activity);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText edit = new EditText(activity);
        Button button = new Button(activity);
        form.addView(edit);
        // The fixed 200×200 size lets the touch at +100,+100 land in the button's centre.
        form.addView(button, new LinearLayout.LayoutParams(200, 200));
        frame.addView(form);
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper(100, MILLISECONDS);

        // Focus succeeds only because the view is attached and laid out by the idle above.
        assertTrue(edit.requestFocus());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        // This precondition proves that the later assertFalse records a change.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Touch the button: screen coordinates, then made relative to the frame
        int[] at = new int[2], frameAt = new int[2];
        button.getLocationOnScreen(at);
        frame.getLocationOnScreen(frameAt);
        // For example, a button at screen (0,150) and a frame at (0,50) give a down at (100,250),
        // which the offset below turns into (100,200) in the frame's coordinates.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100, 0);
        down.offsetLocation(-frameAt[0], -frameAt[1]);
        // Only ACTION_DOWN is sent and no ACTION_UP follows, so the keyboard must close on the
        // press alone and no click reaches the button.
        frame.dispatchTouchEvent(down);

        // Gives any posted keyboard hide time to run before the check.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
