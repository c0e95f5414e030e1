/*
 * Drives Home > Music the way a user would: the listed names and lengths, play, pause, switching
 * rows and playing to the end. It also checks that players are released and that the timer stops
 * when the section goes. The set-as sheet is checked for each option, with the file copy, the
 * MediaStore insert and the default sound, and for its missing-permission paths.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeMusicTest extends AppTestBase {
    private View list() {
        return activity.findViewById(R.id.rvRingtone);
    }

    @Test
    public void listsTheBundledRingtonesWithTheirLengths() {
        // Each length shows one second more than the one registered: 2000 ms shows 00:03.
        assertEquals("Morning Bell", text(row(list(), R.id.rvRingtone, 0), R.id.tvNameRingtone));
        assertEquals("00:03", text(row(list(), R.id.rvRingtone, 0), R.id.tvTimeRingtone));
        assertEquals("Soft Chime", text(row(list(), R.id.rvRingtone, 1), R.id.tvNameRingtone));
        assertEquals("00:04", text(row(list(), R.id.rvRingtone, 1), R.id.tvTimeRingtone));
        assertEquals("00:02", text(row(list(), R.id.rvRingtone, 2), R.id.tvTimeRingtone));

        // A minute or more counts whole: 65 s shows 66 (one more, as every total).
        sound(R.raw.tone_beep, 65000);
        // New builds its own list, which reads the lengths again and picks up the 65000 ms now
        // registered for the third row.
        section(R.id.navigation_dashboard);
        assertEquals("00:66", text(row(list(), R.id.rvRingtone, 2), R.id.tvTimeRingtone));
    }

    @Test
    public void theFirstTapPlaysTheFirstRowToItsEnd() {
        click(row(list(), R.id.rvRingtone, 0), R.id.lnBgCell);
        // Playing starts only after a one-second prepare step, so the clock is moved past it
        // first.
        idleFor(1000);
        assertEquals(R.raw.tone_bell, shadowOf(playing()).getSourceResId());
        // The bell lasts 2000 ms, so two more seconds end it, and the row goes back to the play
        // icon with no player running.
        idleFor(2000);
        assertIcon(0, R.drawable.ic_play_2);
        assertNull(playing());
    }

    @Test
    public void playersAreReleasedWhenDoneWithAndTheTimerStopsWithTheFragment() throws Exception {
        // The length probes, then the first row's player once another row plays after a pause.
        click(row(list(), R.id.rvRingtone, 0), R.id.lnBgCell);
        idleFor(1000);
        click(row(list(), R.id.rvRingtone, 0), R.id.lnPlayRingtone);
        click(row(list(), R.id.rvRingtone, 1), R.id.lnBgCell);
        // Three players read the lengths and two more play the rows, five in all. The first four
        // must all be released.
        assertEquals(5, players.size());
        for (MediaPlayer player : players.subList(0, 4)) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }

        // New > Music plays, then goes with its section, player and timer too.
        section(R.id.navigation_dashboard);
        click(row(list(), R.id.rvRingtone, 2), R.id.lnBgCell);
        idleFor(1000);
        MediaPlayer newMusic = playing();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads, such as a timer still firing after its fragment is gone,
        // are collected here instead of ending the run. The old handler is put back in finally so
        // later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            section(R.id.navigation_notifications);
            // A real sleep gives a leftover timer thread time to run and fail.
            Thread.sleep(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(newMusic).getState());
        // The collected list is compared with an empty one, so a failure prints the exceptions
        // themselves.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void aRowLeftInItsPrepareSecondPlaysOnReturn() {
        click(row(list(), R.id.rvRingtone, 1), R.id.lnBgCell);
        // As on a device, a call in the wrong state puts the player in error.
        shadowOf(players.get(3)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        section(R.id.navigation_dashboard);
        section(R.id.navigation_home);
        click(row(list(), R.id.rvRingtone, 1), R.id.lnBgCell);
        idleFor(1000);
        // The same player must be the one playing after the return, so leaving mid-prepare left it
        // usable.
        assertEquals(players.get(3), playing());
    }

    @Test
    public void playsPausesSwitchesRowsAndResetsAtTheEnd() throws Exception {
        click(row(list(), R.id.rvRingtone, 0), R.id.lnBgCell);
        // The loader shows during the prepare second.
        assertEquals(View.VISIBLE, row(list(), R.id.rvRingtone, 0).findViewById(R.id.prcLoadAudio).getVisibility());
        idleFor(1000);
        assertIcon(0, R.drawable.ic_pause);
        assertEquals(R.raw.tone_bell, shadowOf(playing()).getSourceResId());
        // The elapsed time is updated from a real timer thread, so real time must pass. waitFor
        // then accepts 01: or 02:, since the exact tick at which it is read varies.
        Thread.sleep(1100);
        waitFor(() -> text(row(list(), R.id.rvRingtone, 0), R.id.tvTimeRingtone).startsWith("01:")
                || text(row(list(), R.id.rvRingtone, 0), R.id.tvTimeRingtone).startsWith("02:"));

        click(row(list(), R.id.rvRingtone, 0), R.id.lnPlayRingtone);
        assertIcon(0, R.drawable.ic_play_2);
        assertEquals(null, playing());

        click(row(list(), R.id.rvRingtone, 1), R.id.lnBgCell);
        // Starting another row resets the paused row's time to its full length.
        assertEquals("00:03", text(row(list(), R.id.rvRingtone, 0), R.id.tvTimeRingtone));
        idleFor(1000);
        assertIcon(1, R.drawable.ic_pause);
        assertEquals(R.raw.tone_chime, shadowOf(playing()).getSourceResId());

        // The chime's 3000 ms runs out, and the row shows its total again.
        idleFor(3000);
        assertIcon(1, R.drawable.ic_play_2);
        assertEquals("00:04", text(row(list(), R.id.rvRingtone, 1), R.id.tvTimeRingtone));
    }

    @Test
    public void eachSetOptionCopiesRegistersAndSetsTheDefaultRingtone() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The four arrays run in step: the option tapped, the MediaStore flag it must set, and the
        // default sound kind it must change. Both the plain option and the phone-call option
        // change TYPE_RINGTONE.
        int[] options = {R.id.tvSetRingtone, R.id.tvSetRingtonePhoneCall, R.id.tvSetRingtoneSMS, R.id.tvSetRingtoneAlarm};
        String[] flags = {MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        int[] kinds = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_RINGTONE,
                RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Uri phoneCall = null;
        for (int i = 0; i < options.length; i++) {
            Dialog sheet = openSheet(1);
            assertEquals("Soft Chime", text(sheet.getWindow().getDecorView(), R.id.tv_name_ringtone));
            click(sheet.getWindow().getDecorView(), options[i]);

            // Each option copies the raw sound under external storage, keeping its resource name,
            // to the same path each time.
            File copy = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/tone_chime.mp3");
            assertEquals(6905, copy.length());
            // Each tap adds two insert statements, and the first of each pair holds the copied
            // file's row, hence index 2*i.
            ContentValues values = resolver.getInsertStatements().get(2 * i).getContentValues();
            assertEquals(copy.getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(values.getAsBoolean(flags[i]));
            // Exactly one is_ flag may be set, so an option marks the file as only one kind of
            // sound.
            assertEquals(1, values.keySet().stream().filter(key -> key.startsWith("is_")).count());
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(activity, kinds[i]);
            // The inserted row's id varies, so the trailing number is stripped before comparing.
            // For example, a URI ending /media/12 compares as one ending /media.
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()),
                    sound.buildUpon().path(sound.getPath().replaceAll("/\\d+$", "")).build());
            assertEquals("Ringtone set", toast());
            assertFalse(sheet.isShowing());
            if (i == 1) {
                // The phone-call option's URI is kept to check afterwards that the SMS and alarm
                // options did not overwrite TYPE_RINGTONE.
                phoneCall = sound;
            }
        }
        // The SMS and alarm options leave the phone-call ringtone alone.
        assertEquals(phoneCall, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsItOpensTheSettingsScreen() {
        // Refusing the write-settings app-op makes the app unable to write system settings.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        Dialog sheet = openSheet(0);
        click(sheet.getWindow().getDecorView(), R.id.tvSetRingtoneAlarm);
        // The app sends the user to its own page of the write-settings screen, leaves the sheet
        // open and writes nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:entertainment.personal.ringtonebase", intent.getDataString());
        assertEquals(activity.getString(R.string.question_permission), toast());
        assertTrue(sheet.isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // Before API 23 the permission comes with the install: the same tap sets the sound.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered through reflection and put back in finally, so later tests see the
        // real level. The sheet still open from the first tap is reused.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            click(sheet.getWindow().getDecorView(), R.id.tvSetRingtoneAlarm);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Ringtone set", toast());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void withoutStoragePermissionItAsksForIt() {
        Dialog sheet = openSheet(0);
        // With no storage permission granted, the tap asks for it and copies nothing.
        click(sheet.getWindow().getDecorView(), R.id.tvSetRingtone);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(sheet.isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    private Dialog openSheet(int position) {
        // Taps the row's set button and takes the most recent dialog as the sheet.
        click(row(list(), R.id.rvRingtone, position), R.id.lnBtnSetRingtone);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private void assertIcon(int position, int drawable) {
        ImageView icon = row(list(), R.id.rvRingtone, position).findViewById(R.id.ivIconControlAudio);
        // Compares the resource the icon's drawable was created from, not its pixels.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
