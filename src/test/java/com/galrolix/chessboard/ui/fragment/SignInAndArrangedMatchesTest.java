/*
 * Robolectric tests that drive the Chinese chess board screen through Google sign-in. They check
 * the user record and the menu that sign-in leaves, the toast or dialog shown on failure, log-out,
 * and how arranged matches are saved, listed, searched and loaded. FirebaseAuth, FirebaseDatabase
 * and the stored user are process-wide singletons, so setUp signs out and empties them before each
 * test, and tearDown destroys every activity opened through start before resetting them again.
 * Sign-in and database callbacks are posted to the main looper, so each helper that acts ends with
 * idle() before the caller asserts. read takes a one-off snapshot by adding a value listener,
 * idling and removing it.
 */
package com.galrolix.chessboard.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.galrolix.chessboard.AppConstants.CHESS_TYPE;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.firebase.FirebaseHelper;
import com.galrolix.chessboard.helper.SharedDataHelper;
import com.galrolix.chessboard.model.ArrangedMatch;
import com.galrolix.chessboard.model.User;
import com.galrolix.chessboard.ui.activity.ContainerActivity;
import com.galrolix.chessboard.ui.chinesechess.ChineseChessBoardActivity;
import com.galrolix.chessboard.ui.chinesechess.ChineseChessBoardModelFactory;
import com.galrolix.chessboard.ui.chinesechess.LoginGoolgeIntoFirebaseFragment;
import com.galrolix.chessboard.util.JSONUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInAndArrangedMatchesTest {
    /**
     * The sub claim of every token that jwt() builds; the tests expect the signed-in user's nodes
     * under users/UID and arranged_matches/UID.
     */
    private static final String UID = "uid-ann";
    /**
     * Every controller opened by start, so tearDown can destroy each one and no screen outlives
     * its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Auth, the database and the stored user outlive a test: start and leave signed out, empty.
        FirebaseAuth.getInstance().signOut();
        // Writing null at the root removes the whole tree, so each test begins with no users and
        // no matches.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        SharedDataHelper.Companion.instance().saveCurrentUser(null);
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the reset, so the sign-out and the emptied tree are
        // announced only to screens that are already gone.
        for (ActivityController<?> controller : started) controller.destroy();
        setUp();
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then lets the
        // posted auth-state and database callbacks reach it before the test looks at it.
        started.add(Robolectric.buildActivity(type, intent).setup());
        idle();
        return started.get(started.size() - 1).get();
    }

    /** Taps the Google button and answers as the sign-in service would; no token: it failed. */
    private static void signIn(Activity activity, String idToken) {
        // The click starts an activity for result; that request is taken from the shadow below and
        // answered with RESULT_OK.
        activity.findViewById(R.id.loginByGooglePlusButton).performClick();
        Intent result = new Intent();
        // With a null token the result carries no "googleSignInAccount" extra, which
        // failedSignInsShowAToastOrTheErrorDialog expects to end in the could-not-login toast.
        if (idToken != null) result.putExtra("googleSignInAccount", account(idToken));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idle();
    }

    private static GoogleSignInAccount account(String idToken) {
        return GoogleSignInAccount.zaa("1", idToken, "ann@example.com", "Ann Lee", null, null, null, 0L, "1", new HashSet<>());
    }

    private static String jwt() {
        // The default token has a picture claim; jwt("") gives one without, so the record's avatar
        // stays null.
        return jwt(",'picture':'https://example.com/a.png'");
    }

    private static String jwt(String picture) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{'sub':'" + UID + "','email':'ann@example.com','name':'Ann Lee'" + picture + "}";
        // Only the middle, base64url-encoded part is read at sign-in, and it must sit between
        // exactly two dots; the outer parts are fixed text.
        return "e30." + base64.encodeToString(claims.replace('\'', '"').getBytes()) + ".c2ln";
    }

    /** A screen on the sign-in chain that counts what the chain reports to it. */
    public static class SignInProbe extends LoginGoolgeIntoFirebaseFragment {
        /**
         * How many times the sign-in chain called each hook on this screen.
         */
        int loggedIn, updated;
        boolean savedAtLogIn;

        @Override
        protected void onLoggedInSuccess() {
            loggedIn++;
            // Records whether the user was already stored when success was reported, so the test
            // can prove the save comes first.
            savedAtLogIn = SharedDataHelper.Companion.instance().isLoggedIn();
        }

        @Override
        protected void onUserInfoUpdated() {
            updated++;
        }
    }

    private static DataSnapshot read(String path) {
        // A one-element array, so the anonymous listener can hand the snapshot back.
        DataSnapshot[] value = new DataSnapshot[1];
        ValueEventListener listener = new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        };
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(path);
        // Adding the listener posts the current value; idle() delivers it, and removing the
        // listener afterwards keeps later writes from overwriting value[0].
        ref.addValueEventListener(listener);
        idle();
        ref.removeEventListener(listener);
        return value[0];
    }

    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is a single-choice list: checking an item and pressing OK picks it. Both the
        // save and load dialogs are answered with index 1.
        dialog.getListView().setItemChecked(item, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void search(Activity list, String text) {
        ((EditText) list.findViewById(R.id.searchBoxView)).setText(text);
        list.findViewById(R.id.searchButton).performClick();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within one second of fake time, which covers
        // the posted callbacks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void googleSignInCreatesTheUserRecordAndShowsItInTheMenu() {
        Activity activity = start(ChineseChessBoardActivity.class, null);
        signIn(activity, jwt());
        assertTrue(read("users/" + UID).getValue(User.class).canAddArrangedMatch);
        // A second, fresh screen must show the same text, so the menu is rebuilt from the stored
        // user and not only from the sign-in callback.
        for (Activity screen : new Activity[]{activity, start(ChineseChessBoardActivity.class, null)}) {
            // The name, a line break, then the part of the e-mail before the at sign.
            assertEquals("Ann Lee\nann", text(screen, R.id.accountInfoTextView));
            assertEquals(screen.getString(R.string.logout_google_plus), text(screen, R.id.loginByGooglePlusButton));
        }
    }

    @Test
    public void eachSignInReportsOnceWithTheUserSavedAndOneListenerFollowsTheRecord() {
        FragmentActivity activity = (FragmentActivity) start(ChineseChessBoardActivity.class, null);
        SignInProbe probe = new SignInProbe();
        // commitNow attaches the view-less probe at once, so it is on the chain before the next
        // call.
        activity.getSupportFragmentManager().beginTransaction().add(probe, null).commitNow();
        // a first sign-in of an account without a photo
        probe.onGooglePlusSignedInSuccess(account(jwt("")));
        idle();
        assertEquals(1, probe.loggedIn);
        assertTrue(probe.savedAtLogIn);
        assertNull(read("users/" + UID).getValue(User.class).avatar);

        probe.onGooglePlusSignedInSuccess(account(jwt("")));
        idle();
        assertEquals(2, probe.loggedIn);
        // A baseline, since the sign-ins themselves may already have fired updates.
        int updated = probe.updated;
        FirebaseDatabase.getInstance().getReference().child("users/" + UID + "/name").setValue("Ann B");
        idle();
        // After two sign-ins, one change to the record must give exactly one update and no new
        // log-in report, so a second listener is never left on the record.
        assertEquals(2, probe.loggedIn);
        assertEquals(updated + 1, probe.updated);
    }

    @Test
    public void failedSignInsShowAToastOrTheErrorDialog() {
        Activity activity = start(ChineseChessBoardActivity.class, null);
        signIn(activity, null);
        assertEquals(activity.getString(R.string.could_not_login_by_google), ShadowToast.getTextOfLatestToast());
        // This token has no dots, so sign-in fails after the account is received and the error
        // dialog is shown instead of the toast.
        signIn(activity, "not-a-jwt");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_error_something_wrong), dialog.getContentView().getText().toString());
    }

    @Test
    public void logOutClearsTheStoredUser() {
        Activity activity = start(ChineseChessBoardActivity.class, null);
        signIn(activity, jwt());
        // While signed in, the same button logs out.
        activity.findViewById(R.id.loginByGooglePlusButton).performClick();
        assertNull(SharedDataHelper.Companion.instance().getCurrentUser());
        assertEquals("", text(activity, R.id.accountInfoTextView));
        assertEquals(activity.getString(R.string.login_to_play_with_friend), text(activity, R.id.loginByGooglePlusButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInTipView).getVisibility());
    }

    @Test
    public void arrangedMatchesAreSavedListedSearchedAndLoaded() {
        Activity activity = start(ChineseChessBoardActivity.class, null);
        signIn(activity, jwt());
        activity.findViewById(R.id.saveGameButton).performClick();
        choose(1);
        // The only match under this user, the one just saved.
        DataSnapshot saved = read("arranged_matches/" + UID).getChildren().iterator().next();
        assertTrue(new String(Base64.getDecoder().decode(saved.getKey())).contains("chesspoint"));
        assertEquals(CHESS_TYPE.CHINESE_CHESS_VS_MACHINE_TYPE.name(), saved.getValue(DBMatch.class).getChess_type());

        // An older friend match of this user, and a match of someone else.
        DBMatch older = new DBMatch();
        // Saved at time 1000, older than the match just saved with the current time, so it sorts
        // first.
        older.setSaved_time(1000L);
        older.setChess_type(CHESS_TYPE.CHINESE_CHESS_TYPE.toString());
        older.setMatch_info(JSONUtil.toString(ChineseChessBoardModelFactory.createNewOneVsFriend(true)));
        FirebaseHelper.getInstance().writeNewArrangedMatch("older", older);
        // The same match under another user, which the list must leave out: the count below stays
        // 2.
        FirebaseDatabase.getInstance().getReference().child("arranged_matches/other/m").setValue(older);

        activity.findViewById(R.id.loadGameButton).performClick();
        choose(1);
        // The load choice starts ContainerActivity; the test opens it with that same intent.
        Activity list = start(ContainerActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        FirebaseRecyclerAdapter<ArrangedMatch, ?> adapter = (FirebaseRecyclerAdapter<ArrangedMatch, ?>) rows.getAdapter();
        // Only this user's two matches appear, in ascending saved_time: the 1000 match first, the
        // new one second.
        assertEquals(2, adapter.getItemCount());
        assertEquals(1000L, (long) adapter.getItem(0).getSaved_time());
        assertEquals(saved.getKey(), adapter.getRef(1).getKey());

        // The search matches the start of the first player's name; the older match has none.
        search(list, "Black-M");
        // "Black-M" hits only the match against the machine that was just saved.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(saved.getKey(), ((FirebaseRecyclerAdapter<?, ?>) rows.getAdapter()).getRef(0).getKey());
        search(list, "Red");
        assertEquals(0, rows.getAdapter().getItemCount());
        // An empty search brings back the full list, with the older friend match at row 0.
        search(list, "");
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up five pixels inside row 0 make a tap on the older match.
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 5, row.getY() + 5, 0));
        }
        idle();
        // The tap closes the list and loads that match into the board, which now shows the
        // friend-match title.
        assertTrue(list.isFinishing());
        assertEquals(activity.getString(R.string.match_name_human_vs_human), text(activity, R.id.matchNameView));
    }

    @Test
    public void theListHoldsTheNewest100ArrangedMatches() {
        Activity activity = start(ChineseChessBoardActivity.class, null);
        signIn(activity, jwt());
        // 101 matches saved at times 1 to 101, one more than the list holds.
        for (long time = 1; time <= 101; time++) {
            DBMatch match = new DBMatch();
            match.setSaved_time(time);
            FirebaseHelper.getInstance().writeNewArrangedMatch("m" + time, match);
        }
        // Opens the list directly, without the load dialog.
        ArrangedMatchesFragment.showMe(activity);
        Activity list = start(ContainerActivity.class, shadowOf(activity).getNextStartedActivity());
        FirebaseRecyclerAdapter<ArrangedMatch, ?> adapter =
                (FirebaseRecyclerAdapter<ArrangedMatch, ?>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        // The oldest match (time 1) is dropped; the remaining 100 run in ascending order from 2 to
        // 101.
        assertEquals(100, adapter.getItemCount());
        assertEquals(2L, (long) adapter.getItem(0).getSaved_time());
        assertEquals(101L, (long) adapter.getItem(99).getSaved_time());
    }
}
