/*
 * Drives the home screen Principal under Robolectric: its twelve session buttons, the ad before a
 * session, the cooldown after it, the rating and more-apps popups, and leaving through back. The
 * tests share state with the app only through the votar and lassesiones preference files, which
 * they seed or read. Time moves only through esperar, so every posted task runs there, including
 * the InterstitialAd load and dismissal.
 */
package teltezo.naturalezamusicarelajante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * Kept in the same order as NOMBRES: the button at index i must show the string at index i.
     */
    private static final int[] BOTONES = {R.id.sesion1, R.id.sesion2, R.id.sesion3, R.id.sesion4,
            R.id.sesion5, R.id.sesion6, R.id.sesion7, R.id.sesion8, R.id.sesion9, R.id.sesion10,
            R.id.sesion11, R.id.sesion12};
    private static final int[] NOMBRES = {R.string.sesion1, R.string.sesion2, R.string.sesion3,
            R.string.sesion4, R.string.sesion5, R.string.sesion6, R.string.sesion7, R.string.sesion8,
            R.string.sesion9, R.string.sesion10, R.string.sesion11, R.string.sesion12};

    @Before
    public void pistasDePrueba() {
        // Every track reports 60000 ms and no preparation delay. Without a provider,
        // ShadowMediaPlayer rejects data sources it has no info for, and volverDeSesion opens a
        // session screen that loads one.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static SharedPreferences prefs(String nombre) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(nombre, Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper clock and runs every task due by then. esperar(0) runs only tasks
     * already due, such as those InterstitialAd posts.
     */
    private static void esperar(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private static ActivityController<Principal> abrir() {
        ActivityController<Principal> inicio = Robolectric.buildActivity(Principal.class).setup();
        // Lets the posted interstitial load arrive before any click.
        esperar(0);
        return inicio;
    }

    /**
     * Takes the intent off Robolectric's queue of started activities, so each call yields the next
     * one, or null when none is left.
     */
    private static Intent siguiente(Principal principal) {
        return shadowOf(principal).getNextStartedActivity();
    }

    /**
     * The latest popup ever shown is still returned after it is dismissed, so callers check
     * isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Chooses a session, goes back from it, and brings the home screen back. */
    private static void volverDeSesion(ActivityController<Principal> inicio) {
        inicio.get().findViewById(R.id.sesion2).performClick();
        // Runs the posted ad dismissal, if an ad was due, so that the session intent has been
        // started.
        esperar(0);
        Intent abierta = siguiente(inicio.get());
        inicio.pause();
        // Back on the session screen stores vuelvesesion as 2, which SesionesdeMusicaTest checks.
        // The resume that follows is where the home screen sees the return.
        Robolectric.buildActivity(SesionesdeMusica.class, abierta).setup().get().onBackPressed();
        inicio.resume();
    }

    @Test
    public void startShowsTwelveSessionsAndBanner() {
        // Seeded before start, so the test proves Principal parses both strings into havotado and
        // salevotar.
        prefs("votar").edit().putString("voto", "2").putString("salelodevotar", "4").commit();
        Principal principal = abrir().get();

        for (int i = 0; i < 12; i++) {
            Button boton = principal.findViewById(BOTONES[i]);
            assertEquals(principal.getString(NOMBRES[i]), boton.getText().toString());
        }
        assertEquals(View.VISIBLE, principal.findViewById(R.id.adView).getVisibility());
        assertEquals("0", prefs("lassesiones").getString("quesesiones", null));
        assertEquals("1", prefs("lassesiones").getString("vuelvesesion", null));
        assertEquals(2, principal.havotado);
        assertEquals(4, principal.salevotar);
    }

    @Test
    public void sessionOpensAfterTheAdThenAtOnceUntilTheCooldownEnds() {
        Principal principal = abrir().get();

        principal.findViewById(R.id.sesion3).performClick();
        assertEquals("3", prefs("lassesiones").getString("quesesiones", null));
        // The first choice only stores the session number. Nothing opens until the looper runs the
        // posted ad dismissal.
        assertNull(siguiente(principal));
        esperar(0);
        assertEquals(SesionesdeMusica.class.getName(), siguiente(principal).getComponent().getClassName());

        principal.findViewById(R.id.sesion12).performClick();
        assertEquals("12", prefs("lassesiones").getString("quesesiones", null));
        // Within the cooldown the next choice opens at once, with no looper step.
        assertEquals(SesionesdeMusica.class.getName(), siguiente(principal).getComponent().getClassName());

        // After 90 seconds the ad path applies again.
        esperar(90);
        principal.findViewById(R.id.sesion1).performClick();
        assertNull(siguiente(principal));
        esperar(0);
        assertEquals(SesionesdeMusica.class.getName(), siguiente(principal).getComponent().getClassName());
    }

    @Test
    public void everyFifthReturnAsksForARatingThenForMoreApps() {
        ActivityController<Principal> inicio = abrir();
        inicio.pause().resume();
        // A resume with no session visited leaves the counter unset.
        assertNull(prefs("votar").getString("salelodevotar", null));

        for (int i = 0; i < 4; i++) {
            volverDeSesion(inicio);
        }
        // After four returns and this resume the counter reads 5, yet no popup shows; the fifth
        // return brings it.
        inicio.pause().resume();
        assertEquals("5", prefs("votar").getString("salelodevotar", null));
        assertNull(popup());

        volverDeSesion(inicio);
        View votar = popup().getContentView();
        // The popup must be attached to this activity's own window token.
        assertEquals(inicio.get().getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) votar.getRootView().getLayoutParams()).token);
        assertEquals(inicio.get().getString(R.string.votar),
                ((TextView) votar.findViewById(R.id.titulo)).getText().toString());
        assertEquals(View.GONE, votar.findViewById(R.id.edittextminutos).getVisibility());
        votar.findViewById(R.id.buttonok).performClick();
        Intent tienda = siguiente(inicio.get());
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("teltezo.naturalezamusicarelajante", tienda.getData().getQueryParameter("id"));
        // Confirming records voto as 2 and restarts the counter at 1. After five more returns the
        // prompt offers more apps instead.
        assertEquals("2", prefs("votar").getString("voto", null));
        assertEquals("1", prefs("votar").getString("salelodevotar", null));

        for (int i = 0; i < 5; i++) {
            volverDeSesion(inicio);
        }
        PopupWindow masapps = popup();
        assertEquals(inicio.get().getString(R.string.masapps),
                ((TextView) masapps.getContentView().findViewById(R.id.titulo)).getText().toString());
        masapps.getContentView().findViewById(R.id.buttoncancel).performClick();
        assertFalse(masapps.isShowing());
    }

    @Test
    public void backGoesToTheLauncherAndReleasesButtonsAndTimers() {
        Principal principal = abrir().get();
        principal.findViewById(R.id.sesion1).performClick();
        esperar(0);
        // Discards the session intent, so the next queued one is the launcher intent that back
        // starts.
        siguiente(principal);

        principal.onBackPressed();
        Intent casa = siguiente(principal);
        assertEquals(Intent.ACTION_MAIN, casa.getAction());
        assertTrue(casa.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(principal.isFinishing());
        for (int boton : BOTONES) {
            assertEquals("", ((Button) principal.findViewById(boton)).getText().toString());
        }
        esperar(90);
        assertEquals(2, principal.visto);
    }
}
