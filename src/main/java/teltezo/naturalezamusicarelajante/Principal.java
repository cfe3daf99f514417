/*
 * Presents twelve session buttons. Each tap stores the chosen session number in the "lassesiones"
 * preferences, then either shows a loaded interstitial ad or opens SesionesdeMusica directly. The
 * flag visto gates the ad. After an ad is shown it becomes 2, so later taps go straight through
 * until a 90-second timer, started when the ad is dismissed, sets it back to 1 and loads the next
 * ad. On resume, a stored vuelvesesion of 2 counts one return in the "votar" preferences. Every
 * fifth counted return shows either a rating popup or a more-apps popup, chosen by havotado.
 */
package teltezo.naturalezamusicarelajante;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Principal extends Activity {

    /**
     * Last session number stored by a button handler (1 to 12). onCreate writes 0 so that a fresh
     * launch starts with no session chosen.
     */
    int sesion;
    /**
     * Return marker, 1 or 2, read from preferences on resume. A value of 2 makes onResume count
     * one return and then reset the marker to 1.
     */
    int vuelvedesesion;
    /**
     * Selects the popup shown on every fifth return: 1 shows the rating popup and 2 shows the
     * more-apps popup. Any other value shows neither, though the counter still resets.
     */
    int havotado;
    /**
     * Return counter kept between 1 and 6. Starting from the default 1, returns raise it to 2, 3,
     * 4, 5 and 6, so the popup appears on the fifth return and the counter drops back to 1.
     */
    int salevotar;

    /**
     * Opened only in sharedsesiones. guardasesion uses it, so sharedsesiones must run before the
     * first save.
     */
    SharedPreferences Datossesion;
    /**
     * Opened in onCreate before onResume can call guardarvoto on it.
     */
    SharedPreferences Datovotar;

    /**
     * 1 means a loaded ad may be shown on the next tap. 2 means one was shown and the cooldown has
     * not yet finished.
     */
    int visto;

    //Botones
    Button sesion1;
    Button sesion2;
    Button sesion3;
    Button sesion4;
    Button sesion5;
    Button sesion6;
    Button sesion7;
    Button sesion8;
    Button sesion9;
    Button sesion10;
    Button sesion11;
    Button sesion12;

    CountDownTimer startcountdown;
    /**
     * Cooldown started after each dismissed ad. It is cancelled in liberarmemoria so it cannot
     * reset visto or load an ad after this screen is released.
     */
    CountDownTimer nuevointersti;

    /* Creación de objeto AdView */
    private AdView mAdView;
    /**
     * Null until a load succeeds. It is cleared again on dismissal, show failure and load failure,
     * so displayInterstitial's null check decides whether an ad can be shown.
     */
    private InterstitialAd interstitialAd;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //indicamos el layout: en el directorio "res" buscará el archivo "principal.xml"
        this.setContentView(R.layout.principal);

        //Asignamos los botones por su ID
        sesion1=this.findViewById(R.id.sesion1);
        sesion2=this.findViewById(R.id.sesion2);
        sesion3=this.findViewById(R.id.sesion3);
        sesion4=this.findViewById(R.id.sesion4);
        sesion5=this.findViewById(R.id.sesion5);
        sesion6=this.findViewById(R.id.sesion6);
        sesion7=this.findViewById(R.id.sesion7);
        sesion8=this.findViewById(R.id.sesion8);
        sesion9=this.findViewById(R.id.sesion9);
        sesion10=this.findViewById(R.id.sesion10);
        sesion11=this.findViewById(R.id.sesion11);
        sesion12=this.findViewById(R.id.sesion12);

        /* Inicializar el Mobile Ads SDK */
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        /* Buscar la vista de anuncio por su ID de recurso */
        mAdView = findViewById(R.id.adView);

        /* Creamos una solicitud de anuncios. */
        AdRequest adRequest = new AdRequest.Builder().build();

        /* Inicie la carga del anuncio. */
        mAdView.loadAd(adRequest);

        /* Cargamos al iniciar la actividad */
        cargarintersticial();

        // Lets the first tap after launch show an ad if one has loaded by then.
        visto=1;
        //Cogemos el SharedPreferences
        sharedsesiones();
        // The values just read are overwritten with session 0 and marker 1 and saved. As a result,
        // the onResume that follows onCreate sees no return and counts nothing.
        sesion=0;
        vuelvedesesion=1;
        guardasesion();

        // Both keys default to "1" when absent. guardarvoto writes them with String.valueOf of
        // ints, so parseInt gets the digits it expects.
        Datovotar=getSharedPreferences("votar", Context.MODE_PRIVATE);
        String voto =Datovotar.getString("voto","1");
        String salelodevotar =Datovotar.getString("salelodevotar","1");
        havotado=Integer.parseInt(voto);
        salevotar=Integer.parseInt(salelodevotar);

    }

    /* carga un anuncio intersticial */
    public void cargarintersticial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous. The ad arrives later in onAdLoaded, and each call starts a new
        // request.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        Log.i("ContentValues", "onAdLoaded");
                        // The parameter shadows the field, so the outer instance is named
                        // explicitly.
                        Principal.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Principal.this.interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Opens the session tapped before the ad. displayInterstitial
                                // skipped versesion when it showed the ad, so the session opens
                                // once, here.
                                versesion();

                                // 90000 ms cooldown with ticks ignored. The next ad is requested
                                // only when it finishes, so taps during and shortly after this
                                // window open sessions without an ad.
                                nuevointersti= new CountDownTimer(90000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        visto=1;
                                        cargarintersticial();
                                    }
                                };
                                nuevointersti.start();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Principal.this.interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // With no ad shown the tap still opens its session, and the gate
                                // opens again with a new ad loading.
                                visto=1;
                                cargarintersticial();
                                versesion();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // With the field null, displayInterstitial opens sessions directly even
                        // while visto is 1.
                        interstitialAd = null;

                    }
                });
    }

    /**
     * Loads the session number and return marker from "lassesiones", each defaulting to 1 when the
     * file has no entry yet.
     */
    public void sharedsesiones(){
        Datossesion=getSharedPreferences("lassesiones", Context.MODE_PRIVATE);
        String quesesion =Datossesion.getString("quesesiones","1");
        String vuelvesesion =Datossesion.getString("vuelvesesion","1");
        sesion=Integer.parseInt(quesesion);
        vuelvedesesion=Integer.parseInt(vuelvesesion);
    }

    /**
     * Decides between ad and session. Example: visto 1 with an ad loaded shows the ad and sets
     * visto to 2, and the session opens later from the dismiss or fail callback. Visto 1 with no
     * ad, or visto 2, opens the session at once.
     */
    public void displayInterstitial() {
        // Si el intersticial fue cargado muestralo
        if(visto==1){

            if (interstitialAd != null){
                interstitialAd.show(Principal.this);
                visto=2;
            } else{
                versesion();
            }
        }
        else{
            versesion();
        }
    }

    /**
     * clear() drops every other key in the file before the two values are rewritten. commit()
     * writes synchronously, so the values are stored before displayInterstitial may start the next
     * activity.
     */
    public void guardasesion(){
        SharedPreferences.Editor editor = Datossesion.edit();
        editor.clear();
        editor.putString("quesesiones", String.valueOf(sesion)); //Guardamos el nombre_variable, por si por cualquier motivo queremos acceder a el posteriormente
        editor.putString("vuelvesesion", String.valueOf(vuelvedesesion)); //Guardamos el nombre_variable, por si por cualquier motivo queremos acceder a el posteriormente
        editor.commit(); //Guardamos
    }

    // Definimos la función versesion1
    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion1(View view) {
        sesion=1;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion2(View view) {
        sesion=2;
        guardasesion();
        displayInterstitial();

    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion3(View view) {
        sesion=3;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion4(View view) {
        sesion=4;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion5(View view) {
        sesion=5;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion6(View view) {
        sesion=6;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion7(View view) {
        sesion=7;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion8(View view) {
        sesion=8;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion9(View view) {
        sesion=9;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion10(View view) {
        sesion=10;
        guardasesion();
        displayInterstitial();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion11(View view) {
        sesion=11;
        guardasesion();
        displayInterstitial();

    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void versesion12(View view) {
        sesion=12;
        guardasesion();
        displayInterstitial();
    }
    /**
     * By the time this runs, the handler has already saved the tapped number through guardasesion.
     */
    public void versesion(){
        //cambiamos la actividad
        Intent abreventana = new Intent(this, SesionesdeMusica.class);
        startActivity(abreventana);
    }

    @Override
    public void onResume(){
        super.onResume();
        sharedsesiones();
        if (vuelvedesesion==2) {
            salevotar++;
            // Example: the counter stored as 5 becomes 6 on this return, one popup is shown
            // according to havotado, and the counter resets to 1 before being saved.
            if (salevotar==6){
                if (havotado==1) {
                    saleparavotar();
                }
                if (havotado==2) {
                    saleparamasapps();
                }
                salevotar=1;
            }
            // Saves the counter first, then resets the marker to 1 and saves it as well. Without
            // the reset, the next resume would count the same return again.
            guardarvoto();
            vuelvedesesion=1;
            guardasesion();
        }
    }
    //Definimos pop up
    public void saleparavotar(){
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.temporizador, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        EditText minutos = popupView.findViewById(R.id.edittextminutos);
        LinearLayout fondotemporizador = popupView.findViewById(R.id.lineartemporizador);
        TextView titulo = popupView.findViewById(R.id.titulo);
        TextView subtitulo = popupView.findViewById(R.id.subtitulo);
        Button botonok = popupView.findViewById(R.id.buttonok);
        Button botonno = popupView.findViewById(R.id.buttoncancel);
        titulo.setText(R.string.votar);
        subtitulo.setText(R.string.paravotar);
        botonok.setText(R.string.si);
        botonno.setText(R.string.no);
        minutos.setVisibility(View.GONE);
        // Clears the layout's own background before applying the popup drawable.
        fondotemporizador.setBackground(null);
        fondotemporizador.setBackgroundResource(R.drawable.fondopopup);
        botonok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=teltezo.naturalezamusicarelajante"));
                startActivity(intent);
                // From now on, every fifth return shows the more-apps popup instead. The current
                // counter is saved alongside the new value.
                havotado=2;
                guardarvoto();
            }
        });

        // Only the No button dismisses the popup. The OK button leaves it open behind the opened
        // store page.
        botonno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //Definimos pop up
    public void saleparamasapps(){
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.temporizador, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        EditText minutos = popupView.findViewById(R.id.edittextminutos);
        LinearLayout fondotemporizador = popupView.findViewById(R.id.lineartemporizador);
        TextView titulo = popupView.findViewById(R.id.titulo);
        TextView subtitulo = popupView.findViewById(R.id.subtitulo);
        Button botonok = popupView.findViewById(R.id.buttonok);
        Button botonno = popupView.findViewById(R.id.buttoncancel);
        titulo.setText(R.string.masapps);
        subtitulo.setText(R.string.paramasapps);
        botonok.setText(R.string.si);
        botonno.setText(R.string.no);
        minutos.setVisibility(View.GONE);
        fondotemporizador.setBackground(null);
        fondotemporizador.setBackgroundResource(R.drawable.fondopopup);
        botonok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(intent);
            }
        });

        botonno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Counterpart of guardasesion for the "votar" file. It also clears the file and stores both
     * values as decimal strings.
     */
    public void guardarvoto(){
        SharedPreferences.Editor editor = Datovotar.edit();
        editor.clear();
        editor.putString("voto", String.valueOf(havotado)); //Guardamos el nombre_variable, por si por cualquier motivo queremos acceder a el posteriormente
        editor.putString("salelodevotar", String.valueOf(salevotar)); //Guardamos el nombre_variable, por si por cualquier motivo queremos acceder a el posteriormente
        editor.commit(); //Guardamos
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        liberarmemoria();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed without the back key, it releases what back releases, so the cooldown cannot
        // load an ad for this screen.
        liberarmemoria();
    }

    /**
     * Stops both timers first so that no pending onFinish can run after release. It then empties
     * the text and background of each button found in onCreate.
     */
    public void liberarmemoria(){
        if(startcountdown != null) startcountdown.cancel();
        if(nuevointersti != null) nuevointersti.cancel();

        sesion1.setText("");
        sesion1.setBackground(null);
        sesion2.setText("");
        sesion2.setBackground(null);
        sesion3.setText("");
        sesion3.setBackground(null);
        sesion4.setText("");
        sesion4.setBackground(null);
        sesion5.setText("");
        sesion5.setBackground(null);
        sesion6.setText("");
        sesion6.setBackground(null);
        sesion7.setText("");
        sesion7.setBackground(null);
        sesion8.setText("");
        sesion8.setBackground(null);
        sesion9.setText("");
        sesion9.setBackground(null);
        sesion10.setText("");
        sesion10.setBackground(null);
        sesion11.setText("");
        sesion11.setBackground(null);
        sesion12.setText("");
        sesion12.setBackground(null);
    }

}
