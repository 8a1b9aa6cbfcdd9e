/*
 * Drives TextActivity under Robolectric as a user would and checks its preview and its result.
 * Setup records the screen size into Constants, builds a fresh activity and types a phrase. The
 * edit field and the preview are static fields of TextActivity, so they are read through the
 * class. slide taps a seek bar at a fraction of its width, colours reads one span colour per
 * character, and Ui.settle runs the main looper on so background work and animations finish before
 * the checks.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    private TextActivity text;

    @Before
    public void openTextScreen() {
        // Constants.width and height are filled before the activity is built, as the app's first
        // screen would have filled them by the time this screen opens.
        Ui.recordScreen();
        text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Set after setup, so the activity copies it into the preview; only the empty-field test
        // replaces it.
        TextActivity.edittext.setText("Sat Sri Akal");
    }

    private View done() {
        // The done button is found by position, as the second child of the edit field's parent, so
        // reordering that layout breaks every test that calls this.
        return ((ViewGroup) TextActivity.edittext.getParent()).getChildAt(1);
    }

    // a tap on a bar at a fraction of its width
    private void slide(int id, float fraction) {
        View bar = text.findViewById(id);
        // The stub seek bars act on the down event and use only x over their width, clamped to
        // 0..1, so the y of 5 is arbitrary and the up event changes nothing.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private int[] colours() {
        // Assumes the preview holds Spanned text with a ForegroundColorSpan over every character;
        // a character without one makes the [0] index throw.
        Spanned shown = (Spanned) TextActivity.textview.getText();
        int[] colours = new int[shown.length()];
        for (int i = 0; i < shown.length(); i++) {
            colours[i] = shown.getSpans(i, i + 1, ForegroundColorSpan.class)[0].getForegroundColor();
        }
        return colours;
    }

    @Test
    public void typedTextBecomesATrimmedStickerInTheEditor() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", "frames/frame1.png")).setup().get();
        editor.findViewById(R.id.font).performClick();
        Ui.settle();
        // The font button must start a screen for a result with request code 100; that request's
        // intent then builds TextActivity, so the activity sees what the editor sent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        TextActivity.edittext.setText("Waheguru");
        assertEquals("Waheguru", TextActivity.textview.getText().toString());
        Ui.settle();
        done().performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // Handing the result back makes the editor show a progress dialog while it builds the
        // sticker, and the dialog must be gone once background work settles.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Ui.settle();
        assertFalse(progress.isShowing());
        ViewGroup stickers = editor.findViewById(R.id.stickerview);
        assertEquals(1, stickers.getChildCount());
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        assertTrue(Ui.field(sticker, "inEdit"));
        // trimmed: narrower than the preview that drew it
        assertTrue(((android.graphics.Bitmap) Ui.field(sticker, "bitmap")).getWidth() < TextActivity.textview.getWidth());
    }

    @Test
    public void doneWithAnEmptyFieldAsksForText() {
        TextActivity.edittext.setText("");
        done().performClick();
        // The toast text is matched exactly, trailing space included, and the screen must stay
        // open.
        assertEquals("please enter ", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    @Test
    public void aFontRowSetsThePreviewTypefaceAndIsChecked() throws Exception {
        RecyclerView list = text.findViewById(R.id.recyclerview);
        // The font list is read by reflection from the first fragment, and each listed asset is
        // made into a typeface before any row is tapped.
        for (String font : (String[]) Ui.field(text.getSupportFragmentManager().getFragments().get(0), "fonts")) {
            Typeface.createFromAsset(text.getAssets(), font);
        }
        Typeface before = TextActivity.textview.getTypeface();
        // Row 2 is tapped; afterwards only that row's box is checked, row 0 is cleared, and the
        // preview holds a different typeface object.
        list.getChildAt(2).performClick();
        Ui.settle();
        assertNotSame(before, TextActivity.textview.getTypeface());
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void colourBarMulticolourAndGradientColourThePreview() {
        // At 1/7 the stub's colorAt lands on position 1.0 of its eight stops, index 1 with no
        // blend, which is pure red; 5/7 likewise rounds to blue.
        slide(R.id.colorSeekbar, 1 / 7f); // the red stop of the bar
        for (int colour : colours()) {
            assertEquals(Color.RED, colour);
        }

        text.findViewById(R.id.multicolor).performClick();
        Ui.settle();
        // The 28 names are looked up as the app's colour resources; a name with no resource gives
        // identifier 0, and getColor then throws, failing the test.
        Integer[] palette = new Integer[28];
        String[] names = {"Aqua", "Aquamarine", "Black", "Blue", "Brown", "BurlyWood", "CadetBlue", "Chartreuse",
                "Chocolate", "Coral", "CornflowerBlue", "Crimson", "DarkCyan", "DarkGreen", "FireBrick", "ForestGreen",
                "Fuchsia", "Gold", "Goldenrod", "Gray", "Green", "GreenYellow", "HotPink", "IndianRed", "Indigo",
                "Khaki", "Yellow", "YellowGreen"};
        for (int i = 0; i < names.length; i++) {
            palette[i] = ContextCompat.getColor(text, text.getResources().getIdentifier(names[i], "color", text.getPackageName()));
        }
        List<Integer> colors = Arrays.asList(palette);
        int[] shown = colours();
        assertEquals("Sat Sri Akal".length(), shown.length);
        for (int colour : shown) {
            assertTrue(colors.contains(colour));
        }

        text.findViewById(R.id.gradient_view).performClick();
        Ui.settle();
        // Gradient mode shows as a LinearGradient shader on the preview's paint, and
        // Constants.gradientColorarray then holds exactly two colours.
        assertTrue(TextActivity.textview.getPaint().getShader() instanceof LinearGradient);
        assertEquals(2, Constants.gradientColorarray.length);
    }

    @Test
    public void alphaAndShadowBarsSetThePreview() {
        assertEquals(1f, TextActivity.textview.getAlpha(), 0);
        slide(R.id.alphaseekbar, 0.5f);
        // Half the bar is expected to give 128 of 255, the rounded midpoint, which becomes a view
        // alpha of 128/255.
        assertEquals(128 / 255f, TextActivity.textview.getAlpha(), 0.001);

        TextView preview = TextActivity.textview;
        slide(R.id.shadow_colorSeekbar, 1 / 7f); // the first pick, red, before any radius: the bars' offsets stay
        assertEquals(Color.RED, preview.getShadowColor());
        assertEquals(1, preview.getShadowRadius(), 0);
        assertEquals(-11, preview.getShadowDx(), 0);

        slide(R.id.shadow_radius_seekbar, 0.25f);
        slide(R.id.shadow_x_Seekbar, 0.5f);  // 10, the centre
        slide(R.id.shadow_y_Seekbar, 0.75f); // 15
        assertEquals(5, preview.getShadowRadius(), 0);
        assertEquals(0, preview.getShadowDx(), 0);
        assertEquals(5, preview.getShadowDy(), 0);
        // Since 10 gives 0 and 3 gives -7, the horizontal offset is the bar value minus 10.
        slide(R.id.shadow_x_Seekbar, 0.15f); // 3
        assertEquals(-7, preview.getShadowDx(), 0);
        slide(R.id.shadow_y_Seekbar, 0.05f); // 1
        assertEquals(-10, preview.getShadowDy(), 0);
        // The x bar goes back to its centre first, so after the blue pick dx reads 0 and the
        // vertical offset of -10 is kept from before.
        slide(R.id.shadow_x_Seekbar, 0.5f);
        slide(R.id.shadow_colorSeekbar, 5 / 7f); // blue, with no horizontal offset
        assertEquals(Color.BLUE, preview.getShadowColor());
        assertEquals(0, preview.getShadowDx(), 0);
        assertEquals(-10, preview.getShadowDy(), 0);
    }
}
