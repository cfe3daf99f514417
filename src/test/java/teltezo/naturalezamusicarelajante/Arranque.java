/*
 * Finds the entry screen by resolving a launcher intent instead of naming a class. It then drives
 * that activity through its whole start-up and prints its title and a walk of its content views.
 */
package teltezo.naturalezamusicarelajante;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, outside the test suite: Robolectric launches the manifest's launcher
 * activity as a launcher would and prints what the home screen shows.
 * Run it with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The result is the activity whose manifest filter matches. If this package has no
        // launcher activity, the result is null and the next line throws.
        ResolveInfo actividad = app.getPackageManager().resolveActivity(lanzador, 0);
        lanzador.setClassName(app, actividad.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity inicio = Robolectric.buildActivity(
                Class.forName(actividad.activityInfo.name).asSubclass(Activity.class), lanzador).setup().get();

        System.out.println(inicio.getTitle());
        mostrar(inicio.findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth first. TextView is tested before ViewGroup, so buttons and edit fields
     * print their text. Other leaf views print only when they carry an id, shown by its resource
     * entry name.
     */
    private static void mostrar(View vista) {
        if (vista instanceof TextView) {
            System.out.println("  [" + ((TextView) vista).getText() + "]");
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                mostrar(((ViewGroup) vista).getChildAt(i));
            }
        } else if (vista.getId() != View.NO_ID) {
            System.out.println("  (" + vista.getResources().getResourceEntryName(vista.getId()) + ")");
        }
    }
}
