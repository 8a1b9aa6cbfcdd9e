/*
 * Covers saving and sharing: the editor writing its composition as a JPEG into the CouplePic
 * folder under Pictures, the share screen it opens, the share buttons, and the creations list that
 * reads the same folder. Pictures is placed under the external storage root, so the files the
 * tests write there are exactly what the app lists. ShareActivity is built only from the intent
 * the previous screen started, and its uripath extra holds the picture's content URI as a string.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.CreationsActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * The folder the app saves into and the creations list reads from.
     */
    private File saved;

    @Before
    public void alignPicturesWithExternalStorage() {
        // as on a device, the public Pictures folder lies under the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CouplePic");
        Ui.forgetFileProviderRoots();
        Ui.recordScreen();
    }

    private ShareActivity share(Intent intent) {
        // Fails unless the intent targets ShareActivity.
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static Bitmap shown(ShareActivity share) {
        // On the share screen the pager view is an ImageView showing the picture.
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.pager)).getDrawable()).getBitmap();
    }

    /**
     * Writes a 30x50 JPEG with the given modification time, which the creations list orders by.
     */
    private void picture(String name, long modified) throws Exception {
        saved.mkdirs();
        File file = new File(saved, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
    }

    @Test
    public void saveWritesTheCompositionAsAJpegAndSharesIt() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", "frames/frame2.png")).setup().get();
        // The button with id sticker saves the composition.
        editor.findViewById(R.id.sticker).performClick();
        Ui.settle();
        ShareActivity share = share(shadowOf(editor).getNextStartedActivity());

        // The share screen receives the content URI as a string and reads it through the content
        // resolver.
        Uri uri = Uri.parse(share.getIntent().getStringExtra("uripath"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            // Decoding fills options.outMimeType, which shows the format that was written.
            Bitmap jpeg = BitmapFactory.decodeStream(in, null, options);
            assertEquals("image/jpeg", options.outMimeType);
            // The JPEG is as wide as the resizelayout view.
            assertEquals(editor.findViewById(R.id.resizelayout).getWidth(), jpeg.getWidth());
            // the frame's gold border and the white behind the empty photo slots
            int border = jpeg.getPixel(4, jpeg.getHeight() / 2);
            // A tolerance of 12 per channel allows for JPEG compression.
            assertTrue(Math.abs(Color.red(border) - 200) < 12 && Math.abs(Color.green(border) - 150) < 12);
            assertEquals(255, Color.green(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)), 6);
            assertNotNull(shown(share)); // Robolectric's MediaStore.Images.Media.getBitmap gives a stand-in image
        }
        // A single file in the folder shows the save wrote once.
        assertEquals(1, saved.list().length);
        assertTrue(saved.list()[0].endsWith(".jpg"));
    }

    @Test
    public void shareButtonsSendToInstalledAppsOrSayTheyAreMissing() throws Exception {
        // One saved picture, so the creations grid has a single cell.
        picture("1.jpg", 1000);
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        Ui.settle();
        ((RecyclerView) creations.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.rootlayout).performClick();
        Ui.settle();
        ShareActivity share = share(shadowOf(creations).getNextStartedActivity());
        Uri uri = Uri.parse(share.getIntent().getStringExtra("uripath"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package under the name the button targets makes that app look present.
        shadowOf(share.getPackageManager()).installPackage(whatsApp);
        share.findViewById(R.id.whatsapp_layout).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The sent stream is the same URI the share screen received.
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.instagram_layout).performClick();
        // With the other app not installed, nothing starts and a toast says so instead.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Instagram is not currently installed on your phone", ShadowToast.getTextOfLatestToast());

        // Mail and More both open a chooser over a SEND that carries the picture.
        for (int button : new int[]{R.id.mail_layout, R.id.more_layout}) {
            share.findViewById(button).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        }

        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void creationsListNewestFirstAndOpenOneOnTheShareScreen() throws Exception {
        // The files are written out of order, with times of 1,000,000, 3,000,000 and 2,000,000 ms,
        // and the list must come back new, mid, old, largest time first.
        picture("old.jpg", 1000_000);
        picture("new.jpg", 3000_000);
        picture("mid.jpg", 2000_000);
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        Ui.settle();
        RecyclerView grid = creations.findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList(new File(saved, "new.jpg").getPath(), new File(saved, "mid.jpg").getPath(),
                new File(saved, "old.jpg").getPath()), creations.imagePaths);

        // Cell 1 is the middle picture in that order.
        grid.getChildAt(1).findViewById(R.id.rootlayout).performClick();
        Ui.settle();
        ShareActivity share = share(shadowOf(creations).getNextStartedActivity());
        Uri uri = Uri.parse(share.getIntent().getStringExtra("uripath"));
        // The URI goes through the app's FileProvider and points at mid.jpg.
        assertEquals(creations.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/mid.jpg"));
        assertNotNull(shown(share));
    }

    @Test
    public void creationsOfAnEmptyOrUnreadableFolderAreNone() throws Exception {
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        Ui.settle();
        // The folder was never created in this test, so there is nothing to list.
        assertTrue(creations.imagePaths.isEmpty());

        saved.delete();
        assertTrue(saved.createNewFile()); // a file where the folder should be: nothing can be listed
        creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        Ui.settle();
        // Listing a plain file instead of a folder leaves the list empty instead of failing.
        assertTrue(creations.imagePaths.isEmpty());
        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
