/*
 * Drives GameActivity._checkPermissions, which asks for two storage permissions and phone state
 * through a TedPermissionActivity screen and reports setPermissionResult to the game.
 * checkAndAnswer builds that screen as a real activity from the started intent and checks which
 * permissions it asked for. It then answers with every permission denied, or with empty arrays as
 * an interrupted request. The tests show the first denial reports a result. A later denial with a
 * rationale to show retries silently, and one without a rationale opens a settings dialog.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenmetro.game.mycon.g.Permission.TedPermissionActivity;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Order matters: checkAndAnswer compares the requested list with this one element by element.
     */
    private static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private GameActivity activity;

    @Before
    public void launch() {
        activity = Host.launch();
    }

    /** _checkPermissions, answered in the request screen with every permission denied. */
    private void checkAndDenyAll() {
        checkAndAnswer(ASKED, false);
    }

    /** _checkPermissions, whose request screen asks for expected and is answered: all denied, or interrupted. */
    private void checkAndAnswer(String[] expected, boolean interrupted) {
        GameActivity._checkPermissions();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        // setup() creates, starts and resumes the request screen, and it makes its permission
        // request during that setup.
        TedPermissionActivity request = Robolectric.buildActivity(TedPermissionActivity.class, screen).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertEquals(Arrays.asList(expected), Arrays.asList(asked.requestedPermissions));
        // One PERMISSION_DENIED per asked permission, since the results array must match the
        // permissions array in length.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Empty arrays are what Android delivers for a request that was interrupted; the tests
        // expect it to count as a denial.
        if (interrupted) request.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        else request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Host.idle();
    }

    private void assertSettingsDialogOnlyAfterFirstDenial() {
        // After a first and a second denial, the settings dialog is showing and the game has had
        // only the first denial's result.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Collections.singletonList("setPermissionResult(true)"), NativeGame.log());
    }

    @Test
    public void heldPermissionsAreReportedWithoutARequest() {
        // With every permission held, no request screen starts and the result is sent at once.
        shadowOf(activity.getApplication()).grantPermissions(ASKED);
        GameActivity._checkPermissions();
        Host.idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.singletonList("setPermissionResult(true)"), NativeGame.log());
    }

    @Test
    public void laterDenialsRetryWhileTheRationaleShowsThenOpenTheSettingsDialog() {
        checkAndDenyAll();
        for (String permission : ASKED) {
            // With a rationale to show for every permission, the next denial only retries and
            // opens no dialog.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        checkAndDenyAll();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Turning the rationale off for phone state alone brings up the settings dialog on the
        // next denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[2], false);
        checkAndDenyAll();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens this app's details screen in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Three results in all: one for each of the first two denials and one more by the time the
        // settings screen opens.
        assertEquals(Collections.nCopies(3, "setPermissionResult(true)"), NativeGame.log());
    }

    @Test
    public void aPermissionHeldBeforeTheFirstCheckStillEndsTheFirstRequest() {
        // Phone state is already held, so only the storage pair is asked. Denying it twice gives
        // the same result and dialog as denying all three.
        shadowOf(activity.getApplication()).grantPermissions(ASKED[2]);
        String[] storage = {ASKED[0], ASKED[1]};
        checkAndAnswer(storage, false);
        checkAndAnswer(storage, false);
        assertSettingsDialogOnlyAfterFirstDenial();
    }

    @Test
    public void anInterruptedRequestIsADenial() {
        checkAndDenyAll();
        checkAndAnswer(ASKED, true);
        assertSettingsDialogOnlyAfterFirstDenial();
    }
}
