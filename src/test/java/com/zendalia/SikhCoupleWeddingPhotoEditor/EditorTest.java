/*
 * Drives the photo editor, MainActivity, under Robolectric after opening it with a frame asset
 * path. It covers the frame strip and the two photo slots, adding picture stickers through
 * StickerActivity, and moving, rotating, selecting and deleting stickers by touch. It also covers
 * dragging and pinching a photo, and calls trimBitmap and the private calculateImageSize directly.
 * Clicks go through press, which runs Ui.settle before anything is checked, and sticker state is
 * read from private fields through Ui.field.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private MainActivity editor;
    /**
     * The container that stickers are added to; the newest sticker is its last child.
     */
    private ViewGroup stickers;

    @Before
    public void openEditorWithAFrame() {
        Ui.recordScreen();
        Ui.forgetFileProviderRoots();
        // The "path" extra names the frame asset the editor shows when it opens.
        Intent intent = new Intent().putExtra("path", "frames/frame2.png");
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        stickers = editor.findViewById(R.id.stickerview);
    }

    private void press(int id) {
        editor.findViewById(id).performClick();
        // Settling after the click lets the work the click queued run before the test checks
        // anything.
        Ui.settle();
    }

    private Uri picture(int width, int height) throws Exception {
        // Each size gets its own file in the external storage root, filled with blue.
        File file = new File(Environment.getExternalStorageDirectory(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a content URI through the app's FileProvider, and the authority must match the
        // provider the app declares.
        return FileProvider.getUriForFile(editor, editor.getPackageName() + ".provider", file);
    }

    private Bitmap shown(int id) {
        // This assumes the ImageView holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private StickerView addPictureSticker() {
        press(R.id.sticker2);
        // 101 is the request code the sticker button uses.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        // The picker is built from the exact intent the editor started, and then its first grid
        // cell is tapped.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data back to the editor, as the system would.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.settle();
        return (StickerView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    private static boolean inEdit(StickerView sticker) {
        return Ui.field(sticker, "inEdit");
    }

    @Test
    public void frameStripSwapsTheFrameAndPhotosLandInTheirSlots() throws Exception {
        Drawable first = ((ImageView) editor.findViewById(R.id.frame_image)).getDrawable();
        assertNotNull(first);
        RecyclerView strip = editor.findViewById(R.id.recyclerview);
        press(R.id.frame);
        assertEquals(android.view.View.VISIBLE, strip.getVisibility());
        // The strip has one item for each file in the frames asset folder.
        assertEquals(editor.getAssets().list("frames").length, strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        // A different drawable object after tapping the first thumbnail shows that the frame was
        // replaced.
        assertNotSame(first, ((ImageView) editor.findViewById(R.id.frame_image)).getDrawable());
        press(R.id.frame);
        assertEquals(android.view.View.GONE, strip.getVisibility());

        int[] slots = {R.id.background_image, R.id.background_image2};
        int[] buttons = {R.id.photo, R.id.photo2};
        for (int i = 0; i < 2; i++) {
            press(buttons[i]);
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            // The two photo buttons use request codes 102 and 103, in slot order.
            assertEquals(102 + i, request.requestCode);
            // The started intent wraps an image GET_CONTENT request in its EXTRA_INTENT.
            Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            // The picture is 100x1880, so its longer side is the height, and the expected 470 is a
            // quarter of 1880.
            shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture(100, 1880)));
            // scaled by calculateImageSize to the screen height
            assertEquals(470, shown(slots[i]).getHeight());
        }
    }

    @Test
    public void pictureStickerComesBackTrimmedAsTheCurrentSticker() throws Exception {
        StickerView sticker = addPictureSticker();
        assertEquals(1, stickers.getChildCount());
        // A newly added sticker becomes the one in edit.
        assertTrue(inEdit(sticker));
        // 39 is the sticker's width after trimBitmap cut it down to its opaque pixels.
        assertEquals(39, ((Bitmap) Ui.field(sticker, "bitmap")).getWidth());

        press(R.id.sticker2);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // The picker grid has three columns and one cell for each sticker asset.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(picker.getAssets().list("sticker").length, grid.getAdapter().getItemCount());
        ((ViewGroup) picker.findViewById(R.id.title).getParent()).getChildAt(0).performClick();
        // Tapping the first child of the title's row also finishes the picker, but the result it
        // hands back adds no sticker.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.settle();
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void stickersAreMovedScaledRotatedSelectedAndDeleted() {
        StickerView first = addPictureSticker();
        StickerView second = addPictureSticker();
        // Adding a second sticker moves edit from the first sticker to the second.
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // a drag moves the current sticker off the first one
        float[] centre = Ui.at(second, Ui.field(second, "matrix"), 19.5f, 19.5f);
        // The point is the centre of the 39 px bitmap mapped through the sticker's matrix, and
        // after a drag of 60 px to the right it must sit 60 px further right.
        Ui.drag(editor, centre, new float[]{centre[0] + 60, centre[1]});
        assertEquals(centre[0] + 60, Ui.at(second, Ui.field(second, "matrix"), 19.5f, 19.5f)[0], 0.01);

        // a tap where only the first one lies now selects it
        Ui.drag(editor, centre, centre);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // its corner handle, turned a quarter round and twice as far from the centre
        Matrix matrix = Ui.field(first, "matrix");
        // (39,39) is the bitmap's far corner, where the scale and rotate handle sits.
        float[] handle = Ui.at(first, matrix, 39, 39);
        // Relative to the centre, the handle lies at (dx, dy), and the target is centre + (-2dy,
        // 2dx), the same offset turned a quarter round and doubled; for example (20,20) becomes
        // (-40,40).
        Ui.drag(editor, handle, new float[]{centre[0] - 2 * (handle[1] - centre[1]), centre[1] + 2 * (handle[0] - centre[0])});
        float[] unit = {1, 0};
        // mapVectors ignores translation, so (1,0) mapping to (0,2) means a scale of 2 combined
        // with a quarter turn.
        matrix.mapVectors(unit);
        assertEquals(0, unit[0], 0.01);
        assertEquals(2, unit[1], 0.01);

        // the delete handle of the current sticker removes it
        float[] corner = Ui.at(first, matrix, 0, 0);
        // A single down touch on the (0,0) corner of the current sticker hits its delete handle.
        Ui.touch(editor, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertEquals(1, stickers.getChildCount());
        // The editor's private mViews list loses the sticker too.
        assertEquals(1, ((ArrayList<?>) Ui.field(editor, "mViews")).size());
        assertEquals(second, stickers.getChildAt(0));
    }

    @Test
    public void photoIsDraggedAndPinchedAndTouchingItEndsStickerEditing() throws Exception {
        press(R.id.photo);
        // The first slot gets a 200x200 picture before it is dragged.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(200, 200)));
        StickerView sticker = addPictureSticker();
        ImageView photo = editor.findViewById(R.id.background_image);
        // With no matrix given, this is the screen point of (10,10) inside the photo view.
        float[] from = Ui.at(photo, null, 10, 10);
        Ui.drag(editor, from, new float[]{from[0] + 30, from[1] + 20});
        // Touching the photo took the sticker out of edit.
        assertFalse(inEdit(sticker));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // The translation equals the drag of (30,20), so the photo matrix had no offset before the
        // drag.
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        // two fingers moving apart to twice their distance zoom the photo twice
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The pointer index 1 is packed into the action bits; the fingers start 20 px apart at x
        // 10 and x 30, which makes the zoom pivot (20,10).
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30));
        // Moving the second finger to x 50 makes the spacing 40, and 40/20 gives a scale of 2.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 50));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
    }

    /**
     * Builds an event with pointer ids 0 and 1, both at y 10, so the finger spacing is secondX
     * minus 10.
     */
    private static MotionEvent twoFingers(int action, float secondX) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 10;
        coords[1].x = secondX;
        coords[1].y = 10;
        // After the counts and arrays come meta state, button state, x and y precision of 1,
        // device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void trimmingCutsABitmapToItsOpaqueBoxAndFindsNothingInAClearOne() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no opaque box, so trimBitmap returns null.
        assertNull(editor.trimBitmap(bitmap));
        bitmap.setPixel(10, 5, Color.RED);
        bitmap.setPixel(30, 25, Color.RED);
        // The red pixels at (10,5) and (30,25) bound the box, giving 30-10+1 = 21 columns and
        // 25-5+1 = 21 rows.
        Bitmap trimmed = editor.trimBitmap(bitmap);
        assertEquals(21, trimmed.getWidth());
        assertEquals(21, trimmed.getHeight());
        // The box's top-left pixel is the red one that was at (10,5).
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
    }

    @Test
    public void imageSizeFollowsTheLongerSide() throws Exception {
        // calculateImageSize is not public, so the test reaches it through reflection.
        Method calculate = MainActivity.class.getDeclaredMethod("calculateImageSize", BitmapFactory.Options.class, int.class);
        calculate.setAccessible(true);
        BitmapFactory.Options landscape = new BitmapFactory.Options();
        landscape.outWidth = 2000;
        landscape.outHeight = 300;
        // The width is the longer side here, and the result matches 2000/500 = 4.
        assertEquals(4, calculate.invoke(editor, landscape, 500));
        BitmapFactory.Options portrait = new BitmapFactory.Options();
        portrait.outWidth = 300;
        portrait.outHeight = 1500;
        // The height is the longer side here, and the result matches 1500/500 = 3.
        assertEquals(3, calculate.invoke(editor, portrait, 500));
    }
}
