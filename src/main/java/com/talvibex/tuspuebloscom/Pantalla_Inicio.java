/*
 * Shows a splash layout, waits three seconds, then opens the screen named by the "Actividad" extra
 * and passes on the extras that screen reads. The tap intent built by MyFirebaseMessagingService
 * supplies these extras. An intent with no extras, or with no "Actividad", ends on
 * Pantalla_Principal. onCreate hands its launch intent to onNewIntent, so the first start and any
 * later delivered intent take the same routing path. Each branch posts one delayed Runnable that
 * starts the target with a fade and then finishes this activity.
 */
package com.talvibex.tuspuebloscom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Promociones;
import com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias.Pantalla_Eventos_Noticias;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

public class Pantalla_Inicio extends Activity {

    /**
     * Holds the "Actividad" extra read by onNewIntent; the switch below branches on it.
     */
    String actividad;
    /**
     * Shared by every delayed Runnable; each one assigns it just before startActivity, so it holds
     * the intent of whichever Runnable ran last.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__inicio);

        // getIntent() returns the intent that started the activity; the check guards the call
        // below, which reads its extras.
        if(getIntent() != null){
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intentPrincipal){

        Bundle extras = intentPrincipal.getExtras();

        if (extras != null){

            // Extras without an "Actividad" string go to the else branch below and open
            // Pantalla_Principal.
            if(extras.getString("Actividad") != null){

                actividad = extras.getString("Actividad");
                assert actividad != null;

                // The case labels match the values MyFirebaseMessagingService writes. Any other
                // value matches no case, so no Runnable is posted and this screen stays open.
                switch (actividad){
                    case "Eventos":
                        // A missing "Ciudad" extra is passed on as null.
                        final String Ciudad = extras.getString("Ciudad");

                        // new Handler() binds to the looper of the calling thread, here the main
                        // thread, so run() executes on the UI thread after 3000 ms. Nothing
                        // cancels it, so a second call to onNewIntent queues a second navigation.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                intent = new Intent(Pantalla_Inicio.this, Pantalla_Eventos_Noticias.class);
                                intent.putExtra("Ciudad",Ciudad);
                                startActivity(intent);
                                // Replaces the default transition with the fade animations; it is
                                // called right after startActivity so that it applies to this
                                // switch.
                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                finish();
                                Pantalla_Inicio.super.onDestroy();
                            }
                        }, 3000);
                        break;

                    case "Empresa":
                        // Incoming keys are capitalized, but the target reads other names; for
                        // example "Ciudad" goes out as "nombre" and "Paquete" as "paquete".
                        final String CategoriaEmpresa = extras.getString("Categoria");
                        final String CiudadEmpresa = extras.getString("Ciudad");
                        final String EmpresaNotificacion = extras.getString("Empresa");
                        final String IdEmpresaNotificacion =extras.getString("IdEmpresa");
                        final String PaqueteEmpresa = extras.getString("Paquete");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                intent = new Intent(Pantalla_Inicio.this, Pantalla_Categoria_Directorio.class);
                                // Only this path sets "Notificacion" to true; the "Directorio"
                                // branch opens the same target without it.
                                intent.putExtra("Notificacion",true);
                                intent.putExtra("categoria",CategoriaEmpresa);
                                // The city is sent under the key "nombre", the same key the
                                // "Directorio" branch uses.
                                intent.putExtra("nombre",CiudadEmpresa);
                                intent.putExtra("empresa",EmpresaNotificacion);
                                intent.putExtra("idEmpresa",IdEmpresaNotificacion);
                                intent.putExtra("paquete",PaqueteEmpresa);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                finish();
                                Pantalla_Inicio.super.onDestroy();
                            }
                        }, 3000);
                        break;

                    case "Directorio":
                        final String CiudadDirectorio = extras.getString("Ciudad");
                        final String Categoria = extras.getString("Categoria");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                intent = new Intent(Pantalla_Inicio.this, Pantalla_Categoria_Directorio.class);
                                intent.putExtra("nombre",CiudadDirectorio);
                                intent.putExtra("categoria",Categoria);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                finish();
                                Pantalla_Inicio.super.onDestroy();
                            }
                        }, 3000);
                        break;

                    case "Promociones":
                        final String CiudadPromociones = extras.getString("Ciudad");
                        final String Empresa = extras.getString("Empresa");
                        final String IdEmpresa = extras.getString("IdEmpresa");
                        // IdEmpresa is a decimal integer, for example "42" becomes 42. A missing
                        // or non-numeric value becomes 0, which matches no company.
                        int idLeido = 0;
                        try {
                            idLeido = Integer.parseInt(IdEmpresa);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        final int Id = idLeido;

                        // Shows the parsed id, for example "id42", or "id0" when IdEmpresa was
                        // missing or not numeric.
                        Toast.makeText(getApplicationContext(), "id"+Id, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                intent = new Intent(Pantalla_Inicio.this, Pantalla_Promociones.class);
                                intent.putExtra("ciudad",CiudadPromociones);
                                intent.putExtra("empresa",Empresa);
                                // Sent as an int, while the "Empresa" branch forwards IdEmpresa as
                                // the original String under the same key.
                                intent.putExtra("idEmpresa",Id);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                finish();
                                Pantalla_Inicio.super.onDestroy();
                            }
                        }, 3000);
                        break;

                    // "Allinone" opens the same screen as the two fallback paths below.
                    case "Allinone":

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Pasar a otr actividad
                                intent = new Intent(Pantalla_Inicio.this, Pantalla_Principal.class);
                                startActivity(intent);

                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                                // Cerrar actividad
                                finish();
                                Pantalla_Inicio.super.onDestroy();

                            }
                        }, 3000); //3 Segundos para el mensaje de bienvenida

                        break;

                }

            }else{
                // Extras are present but have no "Actividad", so this takes the same delayed jump
                // to Pantalla_Principal.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Pasar a otr actividad
                        intent = new Intent(Pantalla_Inicio.this, Pantalla_Principal.class);
                        startActivity(intent);

                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                        // Cerrar actividad
                        finish();
                        Pantalla_Inicio.super.onDestroy();

                    }
                }, 3000); //3 Segundos para el mensaje de bienvenida
            }

        }else{

            // No extras at all, so this takes the same delayed jump to Pantalla_Principal.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Pasar a otr actividad
                    intent = new Intent(Pantalla_Inicio.this, Pantalla_Principal.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                    // Cerrar actividad
                    finish();
                    Pantalla_Inicio.super.onDestroy();

                }
            }, 3000); //3 Segundos para el mensaje de bienvenida

        }
    }
}
