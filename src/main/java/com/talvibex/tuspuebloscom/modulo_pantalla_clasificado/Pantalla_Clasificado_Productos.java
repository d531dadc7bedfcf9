/*
 * Shows the details of one classified listing, filling a toolbar, a header photo and text rows
 * from string extras of the launching Intent. It also turns the phone, mobile, email and WhatsApp
 * rows into buttons that dial, compose mail or open WhatsApp. onCreate reads every extra once and
 * copies the contact strings into fields that the click listeners read later. Dialing needs the
 * CALL_PHONE permission, which the listeners request through solicitarPermiso;
 * onRequestPermissionsResult may then explain a refusal in a dialog. Menu items reload the screen
 * from the same Intent or return to the main screen, and finish adds a slide transition.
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

public class Pantalla_Clasificado_Productos extends AppCompatActivity {

    ImageView fotoPerfil;
    /**
     * Copied from the Intent extras in onCreate so the click listeners can read them after
     * onCreate returns; a phone, mobile or WhatsApp value of "0" means absent, and so does an
     * email of "null" or the empty string.
     */
    String Ciudad, ofertante, nombreClasificado, telefonoClasificado, celularClasificado, emailClasificado, whatsappClasificado, urlFoto;

    Toolbar toolbar;
    NestedScrollView scrollView;

    /**
     * The header image URL is URL_BASE + city + URL_IMAGENES + the "Fotos" extra + "_1.jpg", so
     * city "X" with Fotos "abc" ends in "X/Clasificados/Imagenes/abc_1.jpg".
     */
    private static final String URL_BASE = "http://www.servidor-pueblos.example/datos/";
    private static final String URL_IMAGENES = "/Clasificados/Imagenes/";

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the answer to the call permission request.
     */
    public static final int SOLICITUD_PERMISO_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__clasificado__productos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fotoPerfil = (ImageView) findViewById(R.id.fotoPerfilClasificado);
        TextView Nombre = (TextView) findViewById(R.id.nombreClasificado);
        TextView Fecha = (TextView) findViewById(R.id.fechaClasificado);
        TextView Ofertante = (TextView) findViewById(R.id.ofertanteClasificado);
        TextView Valor = (TextView) findViewById(R.id.valorClasificado);
        TextView Descripcion = (TextView) findViewById(R.id.descripcionClasificado);
        TextView estadoProducto = (TextView) findViewById(R.id.txtEstadoProductoClasificado);
        TextView Telefono = (TextView) findViewById(R.id.txtTelefonoClasificado);
        TextView Celular = (TextView) findViewById(R.id.txtCelularClasificado);
        TextView Email = (TextView) findViewById(R.id.txtEmailClasificado);
        TextView Whatsapp = (TextView) findViewById(R.id.txtWhatsappClasificado);
        TextView Galeria = (TextView) findViewById(R.id.txtCantidadFotos);

        scrollView = (NestedScrollView) findViewById(R.id.scroll);

        // The launching Intent must carry every key read below as a string extra, because several
        // values are compared with equals or parsed straight away.
        Bundle extras = getIntent().getExtras();

        getSupportActionBar().setTitle(extras.getString("Ciudad"));
        getSupportActionBar().setSubtitle("Clasificados");

        Ciudad = extras.getString("Ciudad");

        // Only the first photo, with suffix "_1", is loaded as the header, and the placeholder
        // stays visible until Glide finishes the download.
        Glide.with(getApplicationContext())
                .load(URL_BASE + Ciudad + URL_IMAGENES + extras.getString("Fotos") + "_1" + ".jpg")
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_clasificados)
                .into(fotoPerfil);

        Nombre.setText(extras.getString("Nombre"));
        Fecha.setText(extras.getString("Fecha"));
        Ofertante.setText(extras.getString("Ofertante"));
        Valor.setText(extras.getString("Valor"));
        estadoProducto.setText(extras.getString("EstadoProducto"));
        Descripcion.setText(extras.getString("Descripcion"));

        // The text "0" stands for no number, so the row shows a greyed "No disponible" instead of
        // the digits.
        if (extras.getString("Telefono").equals("0")) {
            Telefono.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Telefono.setText("No disponible");
        } else {
            Telefono.setText(extras.getString("Telefono"));
        }

        if (extras.getString("Celular").equals("0")) {
            Celular.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Celular.setText("No disponible");
        } else {
            Celular.setText(extras.getString("Celular"));
        }

        // Email uses a different absence marker from the phone fields: the literal text "null" or
        // an empty string.
        if (extras.getString("Email").equals("null") || extras.getString("Email").equals("")) {
            Email.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Email.setText("No disponible");
        } else {
            Email.setText(extras.getString("Email"));
        }

        if (extras.getString("Whatsapp").equals("0")) {
            Whatsapp.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Whatsapp.setText("No disponible");
        } else {
            Whatsapp.setText(extras.getString("Whatsapp"));
        }

        extras.getString("Fotos");
        // The "Galeria" extra must be a decimal integer string, or parseInt throws
        // NumberFormatException; the count is final so the photo click listener can capture it.
        final int cantidadFotos = Integer.parseInt(extras.getString("Galeria"));

        // Chooses singular only for exactly one, so 1 gives "1 foto" while 0 and 3 give "0 fotos"
        // and "3 fotos".
        if (cantidadFotos == 1) {
            Galeria.setText(cantidadFotos + " foto");
        } else {
            Galeria.setText(cantidadFotos + " fotos");
        }

        ofertante = extras.getString("Ofertante");

        nombreClasificado = extras.getString("Nombre");
        telefonoClasificado = extras.getString("Telefono");
        celularClasificado = extras.getString("Celular");
        emailClasificado = extras.getString("Email");
        whatsappClasificado = extras.getString("Whatsapp");

        urlFoto = extras.getString("Fotos");

        // Tapping the header opens the slider screen with the photo base name, the photo count as
        // a string, the city and listing name, and type "Clasificado", which it needs to rebuild
        // the image URLs.
        fotoPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tipo = "Clasificado";

                Intent fotoAmpliada = new Intent(Pantalla_Clasificado_Productos.this, Pantalla_Ver_Imagen_Slider.class);
                fotoAmpliada.putExtra("foto", urlFoto);
                fotoAmpliada.putExtra("cantidad", String.valueOf(cantidadFotos));
                fotoAmpliada.putExtra("ciudad", Ciudad);
                fotoAmpliada.putExtra("nombre", nombreClasificado);
                fotoAmpliada.putExtra("tipo", tipo);
                startActivity(fotoAmpliada);
            }
        });

        RelativeLayout btnTelefonoLLamarClasificado = (RelativeLayout) findViewById(R.id.btnLlamarClasificado);
        btnTelefonoLLamarClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is set on the call Intent only if the permission is already granted;
                // otherwise the permission is requested and the later check keeps the call from
                // starting, so the user has to tap again after granting.
                if (telefonoClasificado.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    // A 10-digit number is dialed as is, so "3001234567" becomes "tel:3001234567",
                    // while a 7-digit "1234567" becomes "tel:0371234567".
                    if (telefonoClasificado.length() == 10) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoClasificado));
                        } else {
                            solicitarPermiso();
                        }
                    } else {
                        // Los números que no tienen 10 dígitos se marcan con el prefijo 037
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoClasificado));
                        } else {
                            solicitarPermiso();
                        }
                    }

                    // Checked again because requestPermissions answers asynchronously, so this
                    // check still fails right after a request and no call Intent without a number
                    // is started.
                    if (ActivityCompat.checkSelfPermission(Pantalla_Clasificado_Productos.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
            }
        });

        LinearLayout btnCelularLLamarClasificado = (LinearLayout) findViewById(R.id.btnCelularClasificado);
        btnCelularLLamarClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the phone button, but the mobile number is always dialed without
                // any prefix.
                if (celularClasificado.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callIntent.setData(Uri.parse("tel:" + celularClasificado));
                    } else {
                        solicitarPermiso();
                    }

                    if (ActivityCompat.checkSelfPermission(Pantalla_Clasificado_Productos.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
            }
        });

        LinearLayout btnEmailClasificado = (LinearLayout) findViewById(R.id.btnEmailClasificado);
        btnEmailClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailClasificado.equals("null") || emailClasificado.equals("")) {
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else {
                    // The "message/rfc822" type limits the chooser to apps that handle email, and
                    // the subject and body are fixed texts the user edits in the mail app.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailClasificado});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Asunto");
                    i.putExtra(Intent.EXTRA_TEXT, "Cuerpo del mensaje");
                    startActivity(Intent.createChooser(i, "Seleccionar Aplicación"));
                }
            }
        });

        LinearLayout btnWhatsappClasificado = (LinearLayout) findViewById(R.id.btnWhatsappClasificado);
        btnWhatsappClasificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (whatsappClasificado.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else {

                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    try {

                        // getPackageInfo serves only as an install check: it throws
                        // NameNotFoundException when WhatsApp is absent, which jumps to the toast
                        // below.
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                        // Puts "57" in front of the stored number, and Uri.encode escapes the
                        // greeting so its spaces and quotes survive inside the query string.
                        String url = "whatsapp://send?phone=57" + whatsappClasificado + "&text=" + Uri.encode("Hola " + ofertante + ", estoy interesado en el anuncio ''" + nombreClasificado + "'' que esta publicado en All in One.");
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    } catch (PackageManager.NameNotFoundException e) {

                        Toast.makeText(getApplicationContext(), "WhatsApp no se encuentra instalado", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The dialog appears only when the system says a rationale should be shown, so after the user
     * picks "don't ask again" a refusal passes silently.
     */
    private void explicarUsoPermiso() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE)) {
            alertDialogBasico();
        }
    }

    /**
     * Returns at once; the user's answer arrives later in onRequestPermissionsResult with
     * SOLICITUD_PERMISO_CALL_PHONE as the request code.
     */
    private void solicitarPermiso() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                SOLICITUD_PERMISO_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SOLICITUD_PERMISO_CALL_PHONE) {
            // A grant does not place the pending call, so the user taps the button again; a
            // refusal or an empty result array, as when the request is interrupted, leads to the
            // explanation.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                explicarUsoPermiso();
            }
        }
    }

    /**
     * Shows the explanation text from resources with a single OK button whose handler does nothing
     * beyond the dialog's default dismissal.
     */
    public void alertDialogBasico() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.explicacionPermisoLlamadas);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the listing menu, which holds at least the refresh and home items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_clasificados, menu);

        menu.findItem(R.id.itemActualizar);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        int id = item.getItemId();

        // Returns true for the two items handled here so the framework stops processing them, and
        // lets the superclass decide for any other item.
        if (id == R.id.itemActualizar) {
            restartActivity();
            ret = true;
        } else if (id == R.id.itemInicio) {
            // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front and removes
            // the activities above it instead of stacking a new copy, then this screen is closed.
            startActivity(new Intent(getBaseContext(), Pantalla_Principal.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Restarts with the same Intent, so onCreate reads the same extras again; the text does not
     * change and only the header image is loaded again.
     */
    public void restartActivity() {
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Overriding finish gives every close of this screen the right slide, including the ones
     * started from the menu and restartActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
