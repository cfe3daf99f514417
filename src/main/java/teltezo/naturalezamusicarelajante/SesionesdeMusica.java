/*
 * Plays one of twelve bundled relaxation tracks with a matching background image, a play/pause
 * button, an optional sleep timer and a notification while audio keeps playing behind other apps.
 * The track is chosen by a session number read from shared preferences in onCreate. cargaimgs
 * picks the image from that number, and initViews, through elsiguiente, builds the MediaPlayer
 * that the playback, timer and lifecycle methods all use. The play button toggles playback and
 * starts a progress loop that reposts itself on the handler. The sleep timer counts down on a
 * CountDownTimer and then calls finalizarApp. Back and timer exits store the session with
 * guardasesion, and every exit runs libmem to stop audio, the timer and pending callbacks.
 */
package teltezo.naturalezamusicarelajante;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

/**
 * Single screen per session: the session number fixes the image, the track and the notification
 * title, and it does not change while the activity lives.
 */
public class SesionesdeMusica extends Activity {

    Button comodefondo, sleepmode;
    LinearLayout linearbotones;
    RelativeLayout fotosesion, relativegeneral;
    ProgressDialog dialog;
    private MediaPlayer mediaPlayer;
    private Button playuno;
    /**
     * Static, so its value is shared by every instance of this activity; it holds the last timer
     * length in milliseconds.
     */
    public static int tiempoapagar;
    CountDownTimer startcountdown;
    /**
     * quesesion is expected in 1..12; any other value leaves the image, track and notification
     * title unset by the if chains below.
     */
    int quesesion,vuelvedesesion,quecancion,posicion=0;
    String url;
    SharedPreferences Datossesion;
    NotificationManagerCompat notificationManager;
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
    private static final int NOTIFICATION_ID = 1;
    int icononotificacion;
    String titulonotificacion,textonotificacion;
    PendingIntent pendingIntent;
    Intent notificacionIntent;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may touch views directly.
     */
    private final Handler handler = new Handler();
    private SeekBar seekBar;

    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sesionesmusica);
        fotosesion = findViewById(R.id.fotosesion);
        relativegeneral = findViewById(R.id.relativegeneral);
        linearbotones = findViewById(R.id.linearbotones);
        playuno = findViewById(R.id.playuno);
        comodefondo = findViewById(R.id.comodefondo);
        sleepmode = findViewById(R.id.sleepmode);
        seekBar = findViewById(R.id.seekBar1);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Both values are stored as strings and parsed with Integer.parseInt, so a stored value
        // that is not a number throws here and the screen never opens.
        Datossesion = getSharedPreferences("lassesiones", Context.MODE_PRIVATE);
        String asesion = Datossesion.getString("quesesiones", "1");
        String avuelvasesion = Datossesion.getString("vuelvesesion", "1");
        quesesion = Integer.parseInt(asesion);
        vuelvedesesion = Integer.parseInt(avuelvasesion);
        // cargaimgs must run before initViews only for visual order; initViews is what creates
        // mediaPlayer, so no click handler can work until it has run.
        quecancion = 1;
        cargaimgs();
        initViews();
    }
    public void cargaimgs()
    {
        // Cleared first so that a session number outside 1..12 shows no image rather than a
        // previous one.
        fotosesion.setBackground(null);
        if(quesesion==1)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion1);
        }
        if(quesesion==2)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion2);
        }
        if(quesesion==3)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion3);
        }
        if(quesesion==4)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion4);
        }
        if(quesesion==5)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion5);
        }
        if(quesesion==6)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion6);
        }
        if(quesesion==7)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion7);
        }
        if(quesesion==8)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion8);
        }
        if(quesesion==9)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion9);
        }
        if(quesesion==10)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion10);
        }
        if(quesesion==11)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion11);
        }
        if(quesesion==12)
        {
            fotosesion.setBackgroundResource(R.drawable.sesion12);
        }
    }
    /**
     * Sends the user to the home screen while audio keeps playing; onPause then posts the
     * notification. It does nothing while the player is paused.
     */
    public void comodefondo(View view) {
        if(mediaPlayer.isPlaying())
        {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * Opens a full-screen popup that asks for minutes and starts a sleep timer. It is only offered
     * while music is playing.
     */
    public void sleepmode(View view){
        if (mediaPlayer.isPlaying()) {
            // Pedimos el tiempo para apagar

            // Creamos el constructor del menú emergente
            LayoutInflater layoutInflater
                    = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.temporizador, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Obtenemos una referencia a los controles de la vista
            final EditText edittextminutos = popupView.findViewById(R.id.edittextminutos);
            final Button aceptarButton = popupView.findViewById(R.id.buttonok);
            Button cancelarButton = popupView.findViewById(R.id.buttoncancel);

            // Limpiamos el EditText
            edittextminutos.setText("");

            // Para que el el teclado no tape la ventana
            popupWindow.setFocusable(true);

            // Capturamos el evento de Botón pulsado
            aceptarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String alertacampo = edittextminutos.getText().toString();
                    // Empty input leaves the popup open and starts nothing.
                    if (alertacampo.length() == 0 || alertacampo.equals("")) {
                    } else {
                        // Minutes become milliseconds: 90 minutes gives 90 × 60000 = 5,400,000 ms.
                        tiempoapagar = Integer.parseInt(edittextminutos.getText().toString()) * 60000;
                        // Ticks every second. For 5,400,000 ms, toHours gives 1, toMinutes 90 − 60
                        // = 30 and toSeconds 5400 − 5400 = 0, so the button reads 01:30:00.
                        startcountdown = new CountDownTimer(tiempoapagar, 1000) {
                            public void onTick(long millisUntilFinished) {
                                sleepmode.setText("" + String.format(FORMAT,
                                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            }
                            public void onFinish() {
                                // finalizarApp only acts if the player is still playing, so a
                                // timer that ends while paused changes nothing.
                                finalizarApp();
                            }
                        };
                        startcountdown.start();
                        sleepmode.setBackground(null);
                        sleepmode.setBackgroundResource(R.drawable.botonsleep);
                        // The button is disabled so that no second timer can be started over the
                        // first; the only cancel path is libmem.
                        sleepmode.setClickable(false);
                        popupWindow.dismiss();
                    }
                }
            });
            // Capturamos el evento de Botón pulsado
            cancelarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Mostramos la ventana de popup
            popupWindow.showAtLocation(sleepmode, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * Same timer as sleepmode, shown as an AlertDialog with an EditText built in code instead of
     * the popup layout.
     */
    public void sleepmodeviejo(View view) {
        if (mediaPlayer.isPlaying()) {
            // Pedimos el tiempo para apagar
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.sleeptimer));
            builder.setMessage(getString(R.string.sleeptimeroff));
            // Not cancelable, so the dialog closes only through OK or Cancel.
            builder.setCancelable(false);
            final EditText edittext = new EditText(this);
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The three-digit limit caps input at 999 minutes, which is 59,940,000 ms and fits in
            // an int.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            builder.setView(edittext);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String alertacampo = edittext.getText().toString();
                    // OK with empty input closes the dialog without starting a timer.
                    if (alertacampo.length() == 0 || alertacampo.equals("")) {
                    } else {
                        tiempoapagar = Integer.parseInt(edittext.getText().toString()) * 60000;
                        startcountdown = new CountDownTimer(tiempoapagar, 1000) {

                            public void onTick(long millisUntilFinished) {
                                sleepmode.setText("" + String.format(FORMAT,
                                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            }

                            public void onFinish() {

                                finalizarApp();
                            }
                        };

                        startcountdown.start();
                        sleepmode.setBackground(null);
                        sleepmode.setBackgroundResource(R.drawable.botonsleep);
                        sleepmode.setClickable(false);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }
    /**
     * Timer end path: stops audio, marks the session with vuelvedesesion = 2, saves it and closes
     * the screen. Nothing happens unless audio is playing at that moment.
     */
    public void finalizarApp()
    {
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            vuelvedesesion=2;
            guardasesion();
            finish();
            libmem();
        }
    }
    /**
     * Two-digit hours, minutes and seconds for the timer label on the sleep button.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
/////reproductor
    private void initViews() {
        // playuno is looked up again here because initViews depends on it and sets its listener.
        playuno = findViewById(R.id.playuno);
        playuno.setOnClickListener(new View.OnClickListener() {
            // When the button is pressed
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        // mediaPlayer is created here, so every method that calls mediaPlayer needs initViews to
        // have run first.
        elsiguiente();

        // A touch listener runs before the SeekBar's own touch handling, so seekChange reads the
        // progress from before this event. Returning false lets the bar still move.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                seekChange(view);
                return false;
            }
        });
    }
    /**
     * Repeats every 1000 ms for as long as audio plays, because each run posts the next one. The
     * first run that finds the player stopped resets the button and ends the chain.
     */
    public void startPlayProgressUpdater() {
        // Progress and seek bar max are both in milliseconds, because elsiguiente sets max to
        // getDuration.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());

        if (mediaPlayer.isPlaying()) {
            // The bar is hidden in both branches, so this loop keeps progress current but never
            // shows the bar.
            seekBar.setVisibility(View.GONE);
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(progressUpdate,1000);
        }else{
            seekBar.setVisibility(View.GONE);
            // This branch also finishes a pause from buttonClick. That method changes only the
            // text, and within a second this restores the play background.
            mediaPlayer.pause();
            playuno.setText(getString(R.string.play_str1));
            playuno.setBackground(getResources().getDrawable(R.drawable.play1));
            //Cambios del reproductor
            seekBar.setProgress(0);
        }
    }

    //Movimiento seekbar
    private void seekChange(View v){
        // Seeking is ignored while paused.
        if(mediaPlayer.isPlaying()){
            //Por cada vez que mueva el seekbar la musica cambia el segundo
            SeekBar sb = (SeekBar)v;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    // This method plays or pauses your audio.
    private void buttonClick() {

        // The button's visible text is the only play/pause state. Comparing it with the play
        // string decides whether to start or to pause.
        if(playuno.getText().toString().equals(getString(R.string.play_str1))){
            // pone el botón en estado pause
            playuno.setText(getString(R.string.pause_str1));
            playuno.setBackground(getResources().getDrawable(R.drawable.pause1));
            // empieza la musica
            try{
                // Looping means the track never finishes by itself, so the progress loop ends only
                // on pause or stop.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                // This starts the progress loop that later resets the button once playback stops.
                startPlayProgressUpdater();
            }catch (IllegalStateException e){
                // If start fails because the player is in the wrong state, the player is paused,
                // but the button keeps its pause text.
                mediaPlayer.pause();
            }
        }
        else {
            // pone el botón en estado play
            playuno.setText(getString(R.string.play_str1));
            // pausa la musica
            mediaPlayer.pause();
        }
    }
    /**
     * clear() removes every key in the lassesiones file, so only the two session keys remain.
     * commit writes synchronously before finish runs.
     */
    public void guardasesion() {
        SharedPreferences.Editor editor = Datossesion.edit();
        editor.clear();
        editor.putString("quesesiones", String.valueOf(quesesion));
        editor.putString("vuelvesesion", String.valueOf(vuelvedesesion));
        editor.commit();
    }
    @Override
    public void onBackPressed() {
        // A back press stores vuelvedesesion = 2 in the same way the timer exit does.
        vuelvedesesion=2;
        guardasesion();
        libmem();
        finish();
    }
    /**
     * Stops everything that could still act on this screen and clears the drawables. finalizarApp,
     * onBackPressed and onDestroy all call it, so it can run twice. The isPlaying and null checks
     * make the second call skip the stop and cancel.
     */
    public void libmem()
    {
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
        // startcountdown is null until a sleep timer has been started.
        if(startcountdown!=null)
        {
            startcountdown.cancel();
        }
        // The pending progress update is dropped too, so it never pauses a stopped player.
        handler.removeCallbacksAndMessages(null);
        fotosesion.setBackground(null);
        seekBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it can no longer
        // be pressed.
        playuno.setVisibility(View.INVISIBLE);
        linearbotones.setBackground(null);

        comodefondo.setBackground(null);
        playuno.setBackground(null);
        sleepmode.setBackground(null);
        sleepmode.setText("");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the screen goes (back, timer, rotation), its player stops and is released.
        libmem();
        // Release comes after libmem, which needs a live player for its isPlaying check.
        mediaPlayer.release();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The progress loop is restarted only if audio is still playing. A paused player needs no
        // updates.
        if(mediaPlayer.isPlaying()) {
            startPlayProgressUpdater();
        }
    }
    /**
     * Shows a non-cancelable loading dialog and sets the listener that closes it. The dialog
     * closes only when mediaPlayer reports onPrepared, so a preparation must follow on this same
     * player.
     */
    public void cargandomusicadesdeurl ()
    {
        // carga de musica
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.loading));
        dialog.setMessage(getString(R.string.esperar));
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                dialog.dismiss();
                // Once prepared, the duration is known and becomes the seek bar max in
                // milliseconds.
                seekBar.setMax(mediaPlayer.getDuration());
            }
        });
    }
    public void elsiguiente ()
    {
        // This bare player is replaced in each case from 1 to 12 and remains only when quesesion
        // falls outside that range.
        mediaPlayer = new MediaPlayer();
        // carga de musica
        try {
        if(quesesion==1)
        {
            // MediaPlayer.create returns a player that is already prepared, so getDuration is
            // available at once.
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion1playa);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==2)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion2atardecerbosque);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==3)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion3fondodelmar);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==4)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion4lluviaselva);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==5)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion5naturaleza);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==6)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion6paseomontana);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==7)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion7cabanainvierno);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==8)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion8lluviatruenos);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==9)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion9siestabosque);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==10)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion10bosquenoche);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==11)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion11espacio);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        if(quesesion==12)
        {
            mediaPlayer = MediaPlayer.create(this, R.raw.sesion12estrellas);
            seekBar.setMax(mediaPlayer.getDuration());
        }
        } catch (Exception e) {
            // If create fails and returns null, the getDuration call throws, and the exception is
            // only printed here.
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The notification is posted only when the screen is left while audio plays, for example
        // through comodefondo.
        if(mediaPlayer.isPlaying()) {
            notificacion();
        }
    }

    /**
     * Notification channels exist only from Android 8.0, API 26. Earlier versions show the
     * notification without one.
     */
    private void createNotificationChannel() {
// Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", importance);
            channel.setDescription("Channel description");
// Register the channel with the system. You can't change the importance
// or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Runs on every notification, and registering an existing channel id again does not
            // create a duplicate.
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void notificacion() {
        // Create the notification channel
        createNotificationChannel();

        icononotificacion = R.drawable.iconotificacion;
        // The title has no default, so a session outside 1..12 keeps the previous title, which is
        // null the first time.
        if(quesesion==1)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion1);
        }
        if(quesesion==2)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion2);
        }
        if(quesesion==3)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion3);
        }
        if(quesesion==4)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion4);
        }
        if(quesesion==5)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion5);
        }
        if(quesesion==6)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion6);
        }
        if(quesesion==7)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion7);
        }
        if(quesesion==8)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion8);
        }
        if(quesesion==9)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion9);
        }
        if(quesesion==10)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion10);
        }
        if(quesesion==11)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion11);
        }
        if(quesesion==12)
        {
            titulonotificacion = getString(R.string.escuchando)+" "+getString(R.string.sesion12);
        }
        textonotificacion = getString(R.string.volveryparar);

        notificacionIntent = new Intent(this, SesionesdeMusica.class);
        // CLEAR_TOP with SINGLE_TOP brings back the running instance of this screen instead of
        // stacking a new one on top.
        notificacionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The current time cast to int gives each call its own request code, so each PendingIntent
        // is distinct.
        pendingIntent =
                PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                        notificacionIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(icononotificacion) //set icon for notification
                .setContentTitle(titulonotificacion) //set title of notification
                .setContentText(textonotificacion)//this is notification message
                .setPriority(NotificationCompat.PRIORITY_DEFAULT) // set priority of notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);// this shows that the notification disappears after it is clicked

// Show the notification

        notificationManager = NotificationManagerCompat.from(this);
        // The fixed NOTIFICATION_ID makes each call replace the previous notification, so at most
        // one is shown. Auto-cancel removes it once it is tapped.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
