/*
 * Shows the details of one service classified ad, taking every value as a String extra from the
 * launching intent and loading its first photo with Glide from a URL built from the city and a
 * photo key. onCreate fills the views and copies the contact values into fields, because the click
 * listeners set up there read them later. The landline, mobile, email and WhatsApp rows each start
 * an external app, or show an "Acción no disponible" toast when the stored value is the "0" marker
 * (or "null" or empty for email). Calls need CALL_PHONE. A tap without it only requests the
 * permission, so the call is placed on a later tap once the permission is granted.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_clasificado;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

/**
 * Screen state lives in fields filled once in onCreate and read only by the listeners and menu
 * handlers below.
 */
public class Pantalla_Clasificado_Servicios extends AppCompatActivity {

    /**
     * Host prefix of photo URLs. The city name goes directly after it, so it must end with a
     * slash.
     */
    private static final String URL_BASE = "http://www.pueblos.example/App/";
    /**
     * Path segment placed between the city and the photo file name.
     */
    private static final String URL_IMAGENES = "/Clasificados/Imagenes/";

    ImageView fotoPerfil;
    /**
     * Copies of the intent extras, kept because the anonymous click listeners run after onCreate
     * has returned. urlFoto holds the photo key from the "Fotos" extra, not a full URL.
     */
    String ofertante, nombreClasificado, telefonoClasificado, celularClasificado, emailClasificado, whatsappClasificado, urlFoto;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int SOLICITUD_PERMISO_CALL_PHONE = 1;
    NestedScrollView scrollView;
    String Ciudad;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__clasificado__servicios);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fotoPerfil = (ImageView)findViewById(R.id.fotoPerfilClasificado);
        TextView Nombre = (TextView) findViewById(R.id.nombreClasificado);
        TextView Fecha = (TextView) findViewById(R.id.fechaClasificado);
        TextView Ofertante = (TextView) findViewById(R.id.ofertanteClasificado);
        TextView Valor = (TextView) findViewById(R.id.valorClasificado);
        TextView Descripcion = (TextView) findViewById(R.id.descripcionClasificado);
        TextView Profesion = (TextView) findViewById(R.id.txtProfesionClasificado);
        TextView Experiencia = (TextView) findViewById(R.id.txtExperienciaClasificado);
        TextView Telefono = (TextView)  findViewById(R.id.txtTelefonoClasificado);
        TextView Celular = (TextView)  findViewById(R.id.txtCelularClasificado);
        TextView Email = (TextView) findViewById(R.id.txtEmailClasificado);
        TextView Whatsapp = (TextView)  findViewById(R.id.txtWhatsappClasificado);
        TextView Galeria = (TextView)  findViewById(R.id.txtCantidadFotos);
        scrollView = (NestedScrollView)findViewById(R.id.scroll);

        // The launching intent must carry extras. getExtras returns null otherwise, and every
        // following line dereferences it.
        final Bundle extras = getIntent().getExtras();

        getSupportActionBar().setTitle(extras.getString("Ciudad"));
        getSupportActionBar().setSubtitle("Clasificados");

        Ciudad = extras.getString("Ciudad");

        // Only the first image is loaded here, by appending "_1.jpg" to the key. For city "Town"
        // and key "ad42" the path ends in "Town/Clasificados/Imagenes/ad42_1.jpg". The placeholder
        // stays if the load fails.
        Glide.with(getApplicationContext())
                .load(URL_BASE + Ciudad + URL_IMAGENES +extras.getString("Fotos")+"_1.jpg")
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_clasificados)
                .into(fotoPerfil);
        Nombre.setText(extras.getString("Nombre"));
        Fecha.setText(extras.getString("Fecha"));
        Ofertante.setText(extras.getString("Ofertante"));
        Valor.setText(extras.getString("Valor"));
        Descripcion.setText(extras.getString("Descripcion"));
        Profesion.setText(extras.getString("Profesion"));
        Experiencia.setText(extras.getString("Experiencia"));

        // "0" marks a missing number. It is shown as greyed "No disponible" text. The extra must
        // be present, since a null from getString would throw on equals.
        if(extras.getString("Telefono").equals("0")){
            Telefono.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Telefono.setText("No disponible");
        }else{
            Telefono.setText(extras.getString("Telefono"));
        }

        if(extras.getString("Celular").equals("0")){
            Celular.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Celular.setText("No disponible");
        }else {
            Celular.setText(extras.getString("Celular"));
        }

        // Email uses a different marker: either the literal text "null" or an empty string means
        // no address.
        if(extras.getString("Email").equals("null") || extras.getString("Email").equals("")){
            Email.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Email.setText("No disponible");
        }else {
            Email.setText(extras.getString("Email"));
        }

        if(extras.getString("Whatsapp").equals("0")){
            Whatsapp.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Whatsapp.setText("No disponible");
        }else {
            Whatsapp.setText(extras.getString("Whatsapp"));
        }

        extras.getString("Fotos");
        // Galeria must hold a decimal integer or parseInt throws. The count picks singular or
        // plural: 1 gives "1 foto", 0 or 3 give "0 fotos" or "3 fotos".
        final int cantidadFotos = Integer.parseInt(extras.getString("Galeria"));
        if(cantidadFotos == 1){
            Galeria.setText(cantidadFotos + " foto");
        }else {
            Galeria.setText(cantidadFotos + " fotos");
        }

        ofertante = extras.getString("Ofertante");
        nombreClasificado = extras.getString("Nombre");
        telefonoClasificado = extras.getString("Telefono");
        celularClasificado = extras.getString("Celular");
        emailClasificado = extras.getString("Email");
        whatsappClasificado = extras.getString("Whatsapp");
        urlFoto = extras.getString("Fotos");

        // The slider gets the photo key, the count as a String and the type "Clasificado", so it
        // can build the remaining image names itself.
        fotoPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tipo = "Clasificado";
                Intent intent = new Intent(Pantalla_Clasificado_Servicios.this, Pantalla_Ver_Imagen_Slider.class);
                intent.putExtra("foto", urlFoto);
                intent.putExtra("cantidad", String.valueOf(cantidadFotos));
                intent.putExtra("ciudad", Ciudad);
                intent.putExtra("nombre", nombreClasificado);
                intent.putExtra("tipo", tipo);
                startActivity(intent);
            }
        });

        RelativeLayout btnTelefonoLLamarClasificado =  (RelativeLayout)findViewById(R.id.btnLlamarClasificado);
        btnTelefonoLLamarClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the raw extra, so the same "0" marker used for the label also disables
                // the call.
                if(telefonoClasificado.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }else {

                    // The intent starts without data. A tel: URI is only attached when CALL_PHONE
                    // is already granted.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    // A 10-digit value is dialed as is, and any other length gets "037" prepended.
                    // For example, "3001234567" becomes tel:3001234567, while "7654321" becomes
                    // tel:0377654321.
                    if(telefonoClasificado.length() == 10){

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) { // El permiso de llamar fue concedido

                            callIntent.setData(Uri.parse("tel:"+telefonoClasificado));

                        } else { // No tenemos permiso para llamar, se debe solicitar el permiso
                            // requestPermissions returns immediately. The user's answer arrives
                            // later in onRequestPermissionsResult, not in this listener.
                            solicitarPermiso();
                        }

                    }else {

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) { // El permiso de llamar fue concedido
                            callIntent.setData(Uri.parse("tel:037"+telefonoClasificado));

                        } else { // No tenemos permiso para llamar, se debe solicitar el permiso
                            solicitarPermiso();
                        }
                    }

                    // The permission is checked again so that an ungranted tap never calls
                    // startActivity. On the tap that triggered the request it is still denied, and
                    // the callIntent would have no data.
                    if (ActivityCompat.checkSelfPermission(Pantalla_Clasificado_Servicios.this, android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {

                        startActivity(callIntent);
                    }
                }
            }
        });

        LinearLayout btnCelularLLamarClasificado = (LinearLayout)findViewById(R.id.btnCelularClasificado);
        btnCelularLLamarClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the landline, the mobile number is dialed unchanged, with no length check
                // or prefix.
                if(celularClasificado.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }else{

                    // Same grant-then-start pattern as the landline button. Without the
                    // permission, this tap only asks for it.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) { // El permiso de llamar fue concedido

                        callIntent.setData(Uri.parse("tel:"+celularClasificado));

                    } else { // No tenemos permiso para llamar, se debe solicitar el permiso
                        solicitarPermiso();
                    }

                    if (ActivityCompat.checkSelfPermission(Pantalla_Clasificado_Servicios.this, android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {

                        startActivity(callIntent);
                    }
                }
            }
        });

        LinearLayout btnEmailClasificado = (LinearLayout)findViewById(R.id.btnEmailClasificado);
        btnEmailClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same two markers as the label check above disable sending.
                if(emailClasificado.equals("null") || emailClasificado.equals("")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }else {

                    Intent Email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type and the chooser let the user pick a mail app. The
                    // recipient comes from the extra, while the subject and body are fixed texts.
                    Email.setType("message/rfc822");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailClasificado});
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Asunto");
                    Email.putExtra(Intent.EXTRA_TEXT, "Cuerpo del mensaje");
                    startActivity(Intent.createChooser(Email, "Seleccionar Aplicación"));
                }
            }
        });

        LinearLayout btnWhatsappClasificado = (LinearLayout)findViewById(R.id.btnWhatsappClasificado);
        btnWhatsappClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(whatsappClasificado.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }else {
                    PackageManager packageManager = getPackageManager();
                    try {

                        // Used only as an installed check. It throws NameNotFoundException when
                        // the com.whatsapp package is absent, which jumps to the toast below.
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // "57" is prepended to the stored number and a greeting naming the
                        // advertiser and the ad is attached. For example, number "3001234567"
                        // gives phone=573001234567.
                        String url = "whatsapp://send?phone=57" + whatsappClasificado + "&text=Hola "+ofertante+", estoy interesado en el anuncio ''"+nombreClasificado+"'' que esta publicado en All in One.";
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    } catch (PackageManager.NameNotFoundException e) {

                        Toast.makeText(getApplicationContext(), "WhatsApp no se encuentra instalado", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * Shows the explanation dialog only when Android reports a rationale should be shown. After a
     * permanent refusal nothing appears.
     */
    private void explicarUsoPermiso() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            alertDialogBasico();
        }

    }

    /**
     * Always asks for CALL_PHONE alone, so a result array for this request holds one entry.
     */
    private void solicitarPermiso() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                SOLICITUD_PERMISO_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == SOLICITUD_PERMISO_CALL_PHONE){

            // Granting needs no action here, because the call is only placed on the next button
            // tap. A denied or cancelled request, where grantResults may be empty, falls to the
            // explanation.
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // El permiso fue concedido

            } else {
                explicarUsoPermiso();
            }
        }
    }

    /**
     * Informational only. The OK button has an empty listener, and the dialog closes when it is
     * tapped.
     */
    public void alertDialogBasico(){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.explicacionPermisoLlamadas);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    //Inflar Menú//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource supplies the reload and home items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_clasificados, menu);
        menu.findItem(R.id.itemActualizar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret=true;
        int id = item.getItemId();

        // Reload restarts this screen with the same intent, so the same extras rebuild identical
        // content.
        if (id == R.id.itemActualizar) {
            restartActivity();

        } else if(id == R.id.itemInicio) {
            // CLEAR_TOP with SINGLE_TOP returns to an existing main screen in the task and removes
            // the screens above it. This screen is then finished as well.
            startActivity(new Intent(getBaseContext(), Pantalla_Principal.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }else {
            // Other items, including the toolbar's up arrow when not consumed by
            // onSupportNavigateUp, go to the default handling.
            ret=super.onOptionsItemSelected(item);
        }


        return ret;
    }

    //Recargar Activity//

    public void restartActivity(){
        // The original intent is reused, so restarting depends on its extras still being intact.
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //Transición Save Finish//

    @Override
    public void finish() {
        // Every close through finish, including a reload or going home, plays the right-slide
        // transition.
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is treated as a back press, then the same right-slide transition is
        // applied.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
