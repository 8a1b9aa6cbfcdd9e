/*
 * Tests the start screen, StartActivity, and the screens it leads to, under Robolectric. It checks
 * the media permission the screen asks for, the frame grid that opens the editor, the drawer menu,
 * the exit screen reached with back, and banner visibility with and without a network. No activity
 * is really started; each test reads the intents the start screen queued through next(). Where a
 * further screen is needed, the test builds it from that intent and hands its result back by hand.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.CreationsActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.ExitActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.ShareActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StartActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.StickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The single permission the start screen asks for, used both to check requests and to grant
     * it.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES};
    private StartActivity start;

    @Before
    public void openStartScreen() {
        Ui.recordScreen();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the start screen asks for the media permission as it opens
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Empties the queue of started activities, so next() returns only what the test itself
        // causes.
        shadowOf(start).clearNextStartedActivities();
    }

    private void answerPermission(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(MEDIA[0], request.requestedPermissions[0]);
        // Granting it in the application's shadow as well lets later permission checks see it, so
        // later taps skip the request.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        }
        // The activity's callback is called directly with the chosen answer.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /**
     * Clicks the rootlayout view inside the cell at that index of the frame grid.
     */
    private void tapFrame(int index) {
        ((RecyclerView) start.findViewById(R.id.recyclerview)).getChildAt(index).findViewById(R.id.rootlayout).performClick();
        Ui.settle();
    }

    /**
     * Runs the item's action as if it had been chosen in the drawer.
     */
    private void menu(int id) {
        ((NavigationView) start.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Registers an activity in the given package that resolves this intent, so with activity
     * checks on, the intent can be started.
     */
    private void answers(Intent intent, String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Main";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Intent next() {
        // Returns null when nothing more was started.
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void tappedFrameOpensTheEditorOncePermissionIsGranted() throws Exception {
        RecyclerView grid = start.findViewById(R.id.recyclerview);
        // The grid has two columns and one cell for each frame asset.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(start.getAssets().list("frames").length, grid.getAdapter().getItemCount());

        tapFrame(1);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denied answer starts nothing.
        assertNull(next());

        tapFrame(1);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        Intent editor = next();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // Cell 1 carries frame2's asset path, and cell 0 below carries frame1's.
        assertEquals("frames/frame2.png", editor.getStringExtra("path"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        // The editor loads and shows the frame from that path.
        assertNotNull(((ImageView) main.findViewById(R.id.frame_image)).getDrawable());

        // granted already: straight to the editor
        tapFrame(0);
        assertEquals("frames/frame1.png", next().getStringExtra("path"));
    }

    @Test
    public void drawerMenuOpensCreationsStorePagesAndShare() {
        // The navigation icon opens the drawer.
        start.findViewById(R.id.navigation_icon).performClick();
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 2; i++) { // Robolectric's frames don't call computeScroll, which slides the drawer
            Ui.settle();
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        menu(R.id.menu_Creations);
        // Creations also waits for the permission; nothing starts until it is granted, and after
        // that the item opens the screen directly.
        assertNull(next());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(CreationsActivity.class.getName(), next().getComponent().getClassName());
        menu(R.id.menu_Creations);
        assertEquals(CreationsActivity.class.getName(), next().getComponent().getClassName());

        menu(R.id.menu_more);
        // More opens the developer's page in the store.
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Zendalia"), next().getData());

        // Rate: the market app when one answers, else the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + start.getPackageName()));
        answers(web, "com.android.browser");
        menu(R.id.menu_rate);
        // With only a browser registered, Rate falls back to the web page.
        assertEquals(web.getData(), next().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + start.getPackageName()));
        answers(market, "com.android.vending");
        menu(R.id.menu_rate);
        // Once a market app answers too, Rate opens the market link.
        assertEquals(market.getData(), next().getData());
        // Turned off again so the share chooser below starts without needing a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        menu(R.id.menu_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a SEND carrying the app's store link as text in a chooser.
        assertEquals("https://play.google.com/store/apps/details?id=" + start.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensTheExitScreenWhoseAnswersCloseOrKeepTheApp() throws Exception {
        start.onBackPressed();
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        // 201 is the request code of the exit screen.
        assertEquals(201, request.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        GridView icons = exit.findViewById(R.id.moreApps);
        // The exit screen has one icon for each file in the promoteicons assets.
        assertEquals(exit.getAssets().list("promoteicons").length, icons.getAdapter().getCount());
        assertEquals("photoframes", ((TextView) icons.getChildAt(0).findViewById(R.id.textview)).getText().toString());
        icons.getChildAt(0).findViewById(R.id.moreAppsView).performClick();
        // An icon opens the market page of the package its label names.
        assertEquals(Uri.parse("market://details?id=com.zendalia.photoframes"), shadowOf(exit).getNextStartedActivity().getData());
        exit.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + exit.getPackageName()), shadowOf(exit).getNextStartedActivity().getData());

        exit.findViewById(R.id.no).performClick();
        shadowOf(start).receiveResult(request.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        // The "no" answer returns a result that leaves the start screen running.
        assertFalse(start.isFinishing());

        // The exit screen is built again from the same request intent for the second answer.
        exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(start).receiveResult(request.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        // "yes" returns RESULT_OK, and the start screen then finishes.
        assertTrue(start.isFinishing());
    }

    @Test
    public void everyScreenWorksWithTheAdStandInAndHidesBannersOffline() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                // A null active network makes the device look offline for the second pass.
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            int visibility = online ? View.VISIBLE : View.GONE;
            // The screens are built inside the loop so each one opens under that pass's network
            // state; ShareActivity needs a uripath extra to open.
            Activity[] screens = {
                    Robolectric.buildActivity(StartActivity.class).setup().get(),
                    Robolectric.buildActivity(StickerActivity.class).setup().get(),
                    Robolectric.buildActivity(CreationsActivity.class).setup().get(),
                    Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("uripath", "content://media/1")).setup().get()};
            Ui.settle();
            for (Activity screen : screens) {
                assertEquals(visibility, screen.findViewById(R.id.adView).getVisibility());
            }
            // The editor opens without a frame path, and its banner has a different id from the
            // other screens.
            MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.settle();
            assertEquals(visibility, editor.findViewById(R.id.startAppBanner).getVisibility());
        }
    }
}
