/*
 * Robolectric tests of the Chinese chess board screen, reached as the app's launcher activity: the
 * opening match against the device, the menu drawer, starting a new match, how long the loading
 * dialog lives, and forcing a locale. The set-up method resolves the launcher through the package
 * manager, runs the activity through setup() and idles the main looper, storing the controller and
 * activity that every test reads. board() takes the board view from the board container, so each
 * check sees whichever board view is there at that moment.
 */
package com.galrolix.chessboard.ui.chinesechess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrolix.chessboard.MainApp;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChineseChessBoardActivityTest {
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    /**
     * Starts the manifest's launcher activity and lets the first layout pass build the board.
     */
    @Before
    public void startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, and asSubclass throws if the
        // launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
        // Idling runs the tasks queued on the main looper within one second of its clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private ChineseChessBaseBoardView board() {
        // The board view must be the container's first child, or this cast throws.
        return (ChineseChessBaseBoardView) ((ViewGroup) activity.findViewById(R.id.boardContainer)).getChildAt(0);
    }

    @Test
    public void startShowsFirstMatchAgainstMachine() {
        assertTrue(activity instanceof ChineseChessBoardActivity);
        assertTrue(board() instanceof ChineseChessHumanVsDeviceBoardView);
        ChessBoardModel model = board().getCurrentChessBoardModel();
        // The machine match is expected to begin with the same layout as the factory's friend
        // match with red to move.
        assertArrayEquals(ChineseChessBoardModelFactory.createNewOneVsFriend(true).chesspoint, model.chesspoint);
        assertTrue(model.isRedSide);
        assertEquals(activity.getString(R.string.match_name_machine_vs_human),
                ((TextView) activity.findViewById(R.id.matchNameView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.turnRedInfoView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.statusInfoContainerView).getVisibility());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.menuContainer);
        assertFalse(drawer.isDrawerOpen(menu));
        activity.findViewById(R.id.menuButton).performClick();
        // The drawer slides on each drawn frame, which is the host's part here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // The loop stops after 100 frames of 16 ms, so a drawer that never opens fails the next
        // assert instead of spinning forever.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(menu); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(menu));
        assertEquals(activity.getString(R.string.login_to_play_with_friend),
                ((TextView) menu.findViewById(R.id.loginByGooglePlusButton)).getText().toString());
    }

    @Test
    public void bannerShowsOnResumeAndNewMatchGoesOnWithoutInterstitial() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Clearing square [9][0] gives the board a layout no fresh match has, so the comparison at
        // the end proves the board was reset.
        board().getCurrentChessBoardModel().chesspoint[9][0] = 0;
        activity.findViewById(R.id.newGameVsMachineButton).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation dialog is the latest alert; pressing its positive button accepts the
        // new match.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // No ad filled, so no ad screen starts and the new match is on the board.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(board() instanceof ChineseChessHumanVsDeviceBoardView);
        assertEquals(ChineseChessBoardModelFactory.createNewOneVsFriend(true).chesspoint[9][0],
                board().getCurrentChessBoardModel().chesspoint[9][0]);
    }

    @Test
    public void aLoadsProgressDialogClosesWhenAnotherLoadStartsOrTheScreenCloses() {
        ChineseChessBoardActivity screen = (ChineseChessBoardActivity) activity;
        // The first call's progress dialog is captured so the test can check it after the second
        // call.
        screen.loadData("first");
        Dialog first = ShadowDialog.getLatestDialog();
        screen.loadData("second");
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // Driving the lifecycle to destroy must dismiss the dialog that is still open.
        controller.pause().stop().destroy();
        assertFalse(second.isShowing());
    }

    @Test
    public void forceLocaleSwitchesTheAppsResources() {
        Context app = RuntimeEnvironment.getApplication();
        // After this call the framework's own cancel string must come back in French.
        MainApp.Companion.forceLocale(app, "FR");
        assertEquals("Annuler", app.getString(android.R.string.cancel));
    }
}
