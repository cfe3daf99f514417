/*
 * Exercises the player screen SesionesdeMusica: the picture and track chosen through lassesiones,
 * looping playback with its seek bar, the sleep timer in popup and dialog forms, background play
 * with its notification, and leaving through back. ShadowMediaPlayer hands each created player to
 * the test, and time moves only through esperar on the paused main looper.
 */
package teltezo.naturalezamusicarelajante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SesionesdeMusicaTest {

    /**
     * Holds the most recently created MediaPlayer. Each new player replaces it, so a test that
     * needs an older one keeps its own reference.
     */
    private MediaPlayer reproductor;

    @Before
    public void pistasDePrueba() {
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Runs whenever a MediaPlayer is created, which gives the tests the one the screen plays.
        ShadowMediaPlayer.setCreateListener((creado, sombra) -> reproductor = creado);
    }

    private static ActivityController<SesionesdeMusica> abrir(int sesion) {
        // Writes the chosen session and vuelvesesion 1, as the home screen does. commit is
        // synchronous, so onCreate reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("lassesiones", Context.MODE_PRIVATE)
                .edit().putString("quesesiones", String.valueOf(sesion)).putString("vuelvesesion", "1").commit();
        return Robolectric.buildActivity(SesionesdeMusica.class).setup();
    }

    private static void esperar(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private static int dibujo(Drawable fondo) {
        // Compares backgrounds by the resource id they came from, since Drawable has no value
        // equality.
        return shadowOf(fondo).getCreatedFromResId();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String vuelvesesion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lassesiones", Context.MODE_PRIVATE)
                .getString("vuelvesesion", null);
    }

    @Test
    public void showsTheChosenPictureAndLoadsItsTrack() {
        SesionesdeMusica sesion = abrir(4).get();
        assertEquals(R.drawable.sesion4, dibujo(sesion.fotosesion.getBackground()));
        assertEquals(R.raw.sesion4lluviaselva, shadowOf(reproductor).getSourceResId());
        // The maximum equals the 60000 ms length the media info provider reports.
        assertEquals(60000, ((SeekBar) sesion.findViewById(R.id.seekBar1)).getMax());
        assertEquals(View.VISIBLE, sesion.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void playLoopsTheTrackWithProgressAndSeekingThenPauses() {
        SesionesdeMusica sesion = abrir(1).get();
        Button play = sesion.findViewById(R.id.playuno);
        SeekBar barra = sesion.findViewById(R.id.seekBar1);

        play.performClick();
        assertEquals(sesion.getString(R.string.pause_str1), play.getText().toString());
        assertEquals(R.drawable.pause1, dibujo(play.getBackground()));
        assertTrue(reproductor.isPlaying());
        assertTrue(reproductor.isLooping());
        esperar(3);
        // Progress follows the playback position in milliseconds: three seconds of looper time
        // give 3000.
        assertEquals(3000, barra.getProgress());

        barra.setProgress(30000);
        long ahora = SystemClock.uptimeMillis();
        // The seek is checked after a touch down on the bar and a looper step, not right after
        // setProgress.
        barra.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 0, 0, 0));
        esperar(0);
        assertEquals(30000, reproductor.getCurrentPosition());

        play.performClick();
        assertEquals(sesion.getString(R.string.play_str1), play.getText().toString());
        assertFalse(reproductor.isPlaying());
        // Text and playing state change at once on pause. The play picture and the reset bar
        // appear only after the next second's task.
        esperar(1);
        assertEquals(R.drawable.play1, dibujo(play.getBackground()));
        assertEquals(0, barra.getProgress());
    }

    @Test
    public void sleepTimerCountsDownThenStopsTheMusicAndCloses() {
        SesionesdeMusica sesion = abrir(2).get();
        Button sueno = sesion.findViewById(R.id.sleepmode);
        sesion.findViewById(R.id.playuno).performClick();
        sueno.performClick();
        View temporizador = popup().getContentView();
        assertEquals(sesion.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) temporizador.getRootView().getLayoutParams()).token);

        temporizador.findViewById(R.id.buttonok).performClick();
        // OK with no minutes typed keeps the popup open and the button usable.
        assertTrue(popup().isShowing());
        assertTrue(sueno.isClickable());

        ((EditText) temporizador.findViewById(R.id.edittextminutos)).setText("1");
        temporizador.findViewById(R.id.buttonok).performClick();
        assertFalse(popup().isShowing());
        assertFalse(sueno.isClickable());
        esperar(0);
        // One minute shows as hours, minutes and seconds: 00:01:00, then 00:00:30 thirty seconds
        // later.
        assertEquals("00:01:00", sueno.getText().toString());
        esperar(30);
        assertEquals("00:00:30", sueno.getText().toString());

        esperar(30);
        // At zero the music stops, the return is stored as 2 and the screen closes.
        assertFalse(reproductor.isPlaying());
        assertEquals("2", vuelvesesion());
        assertTrue(sesion.isFinishing());
    }

    @Test
    public void sleepTimerWantsMusicAndCanBeCancelled() {
        SesionesdeMusica sesion = abrir(2).get();
        Button sueno = sesion.findViewById(R.id.sleepmode);
        sueno.performClick();
        // With nothing playing the sleep button opens no popup, and none has been shown yet in
        // this test.
        assertNull(popup());

        sesion.findViewById(R.id.playuno).performClick();
        sueno.performClick();
        popup().getContentView().findViewById(R.id.buttoncancel).performClick();
        assertFalse(popup().isShowing());
        assertTrue(sueno.isClickable());
        // Cancelling restores the label and makes the button pressable again.
        assertEquals(sesion.getString(R.string.sleeptimer), sueno.getText().toString());
    }

    @Test
    public void oldSleepTimerDialogStartsTheSameCountdown() {
        SesionesdeMusica sesion = abrir(2).get();
        Button sueno = sesion.findViewById(R.id.sleepmode);
        sesion.findViewById(R.id.playuno).performClick();
        // Reaches the AlertDialog form of the timer. 90 minutes typed there must read 01:30:00,
        // one hour thirty.
        sesion.sleepmodeviejo(sueno);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();

        ((EditText) shadowOf(dialogo).getView()).setText("90");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(0);
        assertEquals("01:30:00", sueno.getText().toString());
        assertFalse(sueno.isClickable());
    }

    @Test
    public void backgroundPlayGoesOnAndTheNotificationLeadsBack() {
        ActivityController<SesionesdeMusica> control = abrir(3);
        SesionesdeMusica sesion = control.get();
        NotificationManager avisos = sesion.getSystemService(NotificationManager.class);
        sesion.findViewById(R.id.comodefondo).performClick();
        // With no music playing, the background button starts nothing, and pause and resume post
        // no notification.
        assertNull(shadowOf(sesion).getNextStartedActivity());
        control.pause().resume();
        assertTrue(shadowOf(avisos).getAllNotifications().isEmpty());

        sesion.findViewById(R.id.playuno).performClick();
        sesion.findViewById(R.id.comodefondo).performClick();
        // With music playing it goes to the home screen, and the music survives pause and stop.
        assertTrue(shadowOf(sesion).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        control.pause().stop();
        assertTrue(reproductor.isPlaying());
        MediaPlayer fondo = reproductor;

        List<Notification> notificaciones = shadowOf(avisos).getAllNotifications();
        assertEquals(1, notificaciones.size());
        assertEquals(sesion.getString(R.string.escuchando) + " " + sesion.getString(R.string.sesion3),
                notificaciones.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent vuelta = shadowOf(notificaciones.get(0).contentIntent).getSavedIntent();
        assertEquals(SesionesdeMusica.class.getName(), vuelta.getComponent().getClassName());
        // Exactly these flags, so a tap brings back the existing session screen rather than
        // stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, vuelta.getFlags());

        control.destroy();
        // Destroying the screen releases the background player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fondo).getState());
        // Runs any task still queued after destroy, so one that throws fails the test here.
        esperar(1);
    }

    @Test
    public void backStopsTheMusicAndStoresTheReturn() {
        SesionesdeMusica sesion = abrir(5).get();
        sesion.findViewById(R.id.playuno).performClick();
        // From here any call the player's state forbids throws an AssertionError, so a stray call
        // during or after back fails the test.
        shadowOf(reproductor).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        sesion.onBackPressed();
        assertFalse(reproductor.isPlaying());
        assertEquals("2", vuelvesesion());
        assertTrue(sesion.isFinishing());
        // Lets any queued progress task run against the stopped player.
        esperar(1);
    }
}
