/*
 * Shows one town's information screen from the data handed over in the hosting activity's launch
 * Intent. onActivityCreated fills the text views and the rounded logo, then starts two independent
 * Volley GET requests: one for the photo slider and one for the list of tourist sites. Each
 * response is parsed into a list of model objects that replaces the matching fragment field and is
 * handed to a new adapter. The embedded MapView is driven by the fragment lifecycle and receives
 * site markers from pintarMarcadores, which the sites adapter calls while binding rows. The four
 * emergency-phone buttons share one pattern: build an ACTION_CALL intent, ask for CALL_PHONE if it
 * is missing, and explain the permission when a request is refused.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias.Pantalla_Eventos_Noticias;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that mapView.getMapAsync(this) in onActivityCreated delivers
 * the map to onMapReady. The inner adapter and model classes are non-static, so they read the
 * outer fields Ciudad, URL_BASE and the image paths and call pintarMarcadores directly.
 */
public class Fragment_Pantalla_Pueblo_Informacion extends Fragment implements OnMapReadyCallback{

    /**
     * Root of every request and image URL. The query scripts are appended straight after it, while
     * the image paths are placed after the town name (base + town + folder + file name).
     */
    private static final String URL_BASE = "http://www.pueblos.example/Servicio/";
    private static final String URL_JSON_SITIOS = "Scripts/consultaSitiosGuiaCiudad.php?";
    private static final String URL_JSON_IMAGENES_SITIOS = "Scripts/consultaImagenesSitiosGuiaCiudad.php?";
    /**
     * Begins and ends with a slash, so it can be joined straight after the town name and followed
     * by the bare file name returned by the server.
     */
    private static final String URL_IMAGENES_LOGOS = "/Guia/Imagenes/Logo/";
    private static final String URL_IMAGENES_SITIOS = "/Guia/Imagenes/Sitios/";
    /**
     * Log tag used when a JSON item cannot be parsed in parseJsonImagenes and parseJson.
     */
    private static final String TAG = "PostAdapter";
    // CONSTANTE USADA PARA EL CONTROL DE LOS PERMISOS
    public static final int SOLICITUD_PERMISO_CALL_PHONE = 1;
    /**
     * Vertical list of tourist sites. Its adapter is replaced each time parseJson runs.
     */
    private RecyclerView recyclerViewSitios;
    private RecyclerView.Adapter adapterSitios;
    private RecyclerView.LayoutManager layoutManagerSitios;
    private ViewPager viewPagerSitios;
    /**
     * One Volley queue per onActivityCreated call, shared by both site queries.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the slider-image request built in consultarImagenesSitios. jsonArrayRequest1 below
     * holds the sites request from consultarSitios.
     */
    JsonArrayRequest jsonArrayRequest;
    JsonArrayRequest jsonArrayRequest1;
    /**
     * Sites list that AdaptadorSitios receives. parseJson replaces the whole list instead of
     * adding to it.
     */
    private List<ModeloDatosSitios> datosSitios;
    /**
     * Read by the page-change listener on every page switch, so the listener always sees the list
     * most recently assigned by parseJsonImagenes.
     */
    private List<ModeloDatosImagenesSitios> datosImagenesSitios;
    private AdaptadorImagenSitios adaptadorImagenSitios;
    LinearLayout cajaFiltroSitios;
    FloatingActionButton fab;
    /**
     * Position of the last marker that pintarMarcadores added. The camera animation at the end of
     * that method centres on it.
     */
    LatLng coordenadas;
    private Marker marcador;
    GoogleMap mGoogleMap;
    MapView mapView;
    List<ModeloDatosSitios> datosMarcadores;
    /**
     * Town name taken from the "Nombre" extra. It is used in image URLs, in the query parameters
     * and as the "ciudad" and "Ciudad" extras passed to other screens.
     */
    String Ciudad;
    /**
     * Town identifier from the "Id" extra. It is sent as the id query parameter and passed on to
     * Pantalla_Mapa_Pueblo.
     */
    String Id;
    String foto;
    /**
     * The four phone strings are kept raw from the Intent. "0" or an empty string marks a number
     * as unavailable, both when displayed and when the button is tapped.
     */
    String telefonoHospital;
    String telefonoPolicia;
    String telefonoDefensaCivil;
    String telefonoBomberos;

    /**
     * Runs after the activity's views exist, which is why every view here is looked up through
     * getActivity().findViewById rather than the fragment's own view. The Intent extras must
     * include every key read below, and the four phone keys cannot be null, because equals is
     * called on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle from the activity's launch Intent. It is assumed to be non-null, since getString
        // is called on it directly.
        Bundle datosRecuperados = getActivity().getIntent().getExtras();
        TextView Nombre = (TextView)getActivity().findViewById(R.id.nombreCiudad);
        TextView Departamento = (TextView)getActivity().findViewById(R.id.departamentoCiudad);
        TextView Lema = (TextView)getActivity().findViewById(R.id.lemaCiudad);
        TextView Descripcion = (TextView)getActivity().findViewById(R.id.descripcionCiudad);
        TextView Temperatura = (TextView)getActivity().findViewById(R.id.temperaturaCiudad);
        TextView Altitud = (TextView)getActivity().findViewById(R.id.altitudCiudad);
        TextView Habitantes = (TextView)getActivity().findViewById(R.id.habitantesCiudad);
        TextView Clima = (TextView)getActivity().findViewById(R.id.climaCiudad);
        TextView Extension = (TextView)getActivity().findViewById(R.id.extensionCiudad);
        TextView Hospital = (TextView)getActivity().findViewById(R.id.telefonoHospitalCiudad);
        TextView Policia = (TextView)getActivity().findViewById(R.id.telefonoPoliciaCiudad);
        TextView Bomberos = (TextView)getActivity().findViewById(R.id.telefonoBomberosCiudad);
        TextView DefensaCivil = (TextView)getActivity().findViewById(R.id.telefonoDefensaCivilCiudad);
        TextView CiudadMapa = (TextView)getActivity().findViewById(R.id.ciudadGuia);
        final ImageView LogoCiudad = (ImageView)getActivity().findViewById(R.id.logoCiudad);

        // These nine fields are copied into the views as they arrive, with no formatting or
        // availability check.
        Nombre.setText(datosRecuperados.getString("Nombre"));
        Departamento.setText(datosRecuperados.getString("Departamento"));
        Lema.setText(datosRecuperados.getString("Lema"));
        Descripcion.setText(datosRecuperados.getString("Descripcion"));
        Temperatura.setText(datosRecuperados.getString("Temperatura"));
        Altitud.setText(datosRecuperados.getString("Altitud"));
        Habitantes.setText(datosRecuperados.getString("Habitantes"));
        Clima.setText(datosRecuperados.getString("Clima"));
        Extension.setText(datosRecuperados.getString("Extension"));

        // A phone value of "0" or "" greys out the label and shows "No disponible". Any other
        // value is shown as is. The same rule repeats for Policia, Bomberos and DefensaCivil.
        if(!datosRecuperados.getString("Hospital").equals("0") && !datosRecuperados.getString("Hospital").equals("")){
            Hospital.setText(datosRecuperados.getString("Hospital"));
        }else{
            Hospital.setTextColor(getResources().getColor(R.color.colorSecondaryTextLight));
            Hospital.setText("No disponible");
        }
        if(!datosRecuperados.getString("Policia").equals("0") && !datosRecuperados.getString("Policia").equals("")){
            Policia.setText(datosRecuperados.getString("Policia"));
        }else{
            Policia.setTextColor(getResources().getColor(R.color.colorSecondaryTextLight));
            Policia.setText("No disponible");
        }
        if(!datosRecuperados.getString("Bomberos").equals("0") && !datosRecuperados.getString("Bomberos").equals("")){
            Bomberos.setText(datosRecuperados.getString("Bomberos"));
        }else{
            Bomberos.setTextColor(getResources().getColor(R.color.colorSecondaryTextLight));
            Bomberos.setText("No disponible");
        }
        if(!datosRecuperados.getString("DefensaCivil").equals("0") && !datosRecuperados.getString("DefensaCivil").equals("")){
            DefensaCivil.setText(datosRecuperados.getString("DefensaCivil"));
        }else{
            DefensaCivil.setTextColor(getResources().getColor(R.color.colorSecondaryTextLight));
            DefensaCivil.setText("No disponible");
        }

        // The map caption shows the same town name as the header.
        CiudadMapa.setText(datosRecuperados.getString("Nombre"));

        Ciudad = datosRecuperados.getString("Nombre");
        Id = datosRecuperados.getString("Id");
        // Copies of the phone strings are kept in fields because the click listeners below run
        // later and read these fields instead of the Bundle.
        telefonoHospital = datosRecuperados.getString("Hospital");
        telefonoPolicia = datosRecuperados.getString("Policia");
        telefonoDefensaCivil = datosRecuperados.getString("DefensaCivil");
        telefonoBomberos = datosRecuperados.getString("Bomberos");

        //Cargar imagen del logo de la ciudad
        foto = datosRecuperados.getString("Foto");
        // The logo URL joins the base, the raw town name, the logo folder and the "Foto" file
        // name, without encoding. Glide uses the application context, so the request is not tied
        // to the fragment's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(URL_BASE + Ciudad + URL_IMAGENES_LOGOS + foto).
                asBitmap().placeholder(R.drawable.img_placeholder_imagenes).into(new BitmapImageViewTarget(LogoCiudad){
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap can arrive after the fragment is detached, when getActivity() would
                // be null. Returning early skips drawing in that case.
                if (!isAdded()) return;
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getActivity().getResources(), Bitmap.createScaledBitmap(resource, 300,300, false));
                circularBitmapDrawable.setCornerRadius(50);
                LogoCiudad.setImageDrawable(circularBitmapDrawable);
            }
        });

        requestQueue = Volley.newRequestQueue(getActivity());
        // The queue's cache is emptied before the two queries are added, so both lists come from
        // the network.
        requestQueue.getCache().clear();
        datosSitios = new ArrayList<>();
        datosImagenesSitios = new ArrayList<>();
        viewPagerSitios = (ViewPager)getActivity().findViewById(R.id.viewPagerSitiosCiudad);
        recyclerViewSitios = (RecyclerView)getActivity().findViewById(R.id.recyclerViewSitiosCiudad);
        // Rows do not change the list's size, so RecyclerView can skip re-measuring when the
        // adapter changes.
        recyclerViewSitios.setHasFixedSize(true);
        layoutManagerSitios = new LinearLayoutManager(getContext());
        recyclerViewSitios.setLayoutManager(layoutManagerSitios);

        /*Consultar las imagenes de los sitios*/
        consultarImagenesSitios(URL_BASE+URL_JSON_IMAGENES_SITIOS + "id="+Id+"&ciudad=" + Uri.encode(Ciudad.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
        /*Consultar los sitios de cada ciudad*/
        consultarSitios(URL_BASE+URL_JSON_SITIOS + "id="+Id+"&ciudad=" + Uri.encode(Ciudad.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        // On every page change, the title under the slider is set to the selected page's site name
        // and a bounce animation plays. The first title is set in parseJsonImagenes, because
        // selecting page 0 at start does not fire onPageSelected.
        viewPagerSitios.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This view is looked up once, when the listener is created, and reused for every page
            // change.
            TextView nombreSitio = (TextView)getActivity().findViewById(R.id.nombreSitioCiudad);
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position comes from the current adapter, which wraps the same list this
                // field points to, so the index is in range.
                ModeloDatosImagenesSitios datosAdaptador = datosImagenesSitios.get(position);
                nombreSitio.setText(datosAdaptador.getSitio());
                // The animation is attached with setAnimation, which assigns it to the view
                // instead of starting it straight away.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bouncing);
                nombreSitio.setAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        /***************************MAPA DE LA CIUDAD***********************************/
        mapView = (MapView)getActivity().findViewById(R.id.mapaCiudad);
        // If the layout has no map view, the map setup is skipped entirely, and onResume, onPause
        // and onDestroy also check for null.
        if(mapView != null){
            // A MapView must be forwarded its lifecycle calls. Here onCreate gets null rather than
            // savedInstanceState, so no saved map state is restored, and onResume is called at
            // once so the map renders before getMapAsync.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        /**********************************************************************************/
        /****************************Llamar al hospital de la ciudad***************************/
        RelativeLayout btnTelefonoHospital = (RelativeLayout)getActivity().findViewById(R.id.btnTelefonoHospital);
        // Call buttons for hospital, police, civil defence and fire brigade differ only in which
        // phone field they read.
        btnTelefonoHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "0"/"" rule used for the label decides here whether a call is attempted
                // or the "Acción no disponible" toast is shown.
                if(!telefonoHospital.equals("0") && !telefonoHospital.equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // Ten-digit numbers are dialled unchanged. Any other length gets the fixed
                    // prefix "037". For example, "1234567" (7 digits) becomes tel:0371234567,
                    // while "1234567890" becomes tel:1234567890.
                    if(telefonoHospital.length() == 10){
                        // The data URI is set only when CALL_PHONE is already granted. Otherwise
                        // the permission is requested and this tap ends without a call.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoHospital));
                            } else {
                            solicitarPermiso();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoHospital));
                        } else {
                            solicitarPermiso();
                        }
                    }
                    // Permission is checked again before starting the call. When it was just
                    // requested, this check fails, and the user has to tap again after granting.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(callIntent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*******************************************************************************************/
        /*****************Desplegar u ocultar caja de los sitios de cada ciudad******************/
        cajaFiltroSitios = (LinearLayout)getActivity().findViewById(R.id.cajaSitiosCiudad);
        // Tapping the header toggles the sites list between GONE and VISIBLE and turns the expand
        // icon 45 degrees when open and back to 0 when closed.
        cajaFiltroSitios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout cajaSitios = (RelativeLayout)getActivity().findViewById(R.id.cajaItemsSitiosCiudad);
                ImageView iconoDesplegar = (ImageView)getActivity().findViewById(R.id.iconoDesplegarSitios);

                // The list's visibility is the only open/closed state. There is no flag of its
                // own, so the layout's initial visibility decides what the first tap does.
                if(cajaSitios.getVisibility() == View.GONE){
                    cajaSitios.setVisibility(View.VISIBLE);
                    iconoDesplegar.setRotation(45);
                }else{
                    cajaSitios.setVisibility(View.GONE);
                    iconoDesplegar.setRotation(0);
                }

            }
        });
        /*******************************************************************************************/
        /****************************Llamar al telefono de la policia de la ciudad***************************/
        RelativeLayout btnTelefonoPolicia = (RelativeLayout)getActivity().findViewById(R.id.btnTelefonoPolicia);
        // Same call flow as the hospital button, using telefonoPolicia.
        btnTelefonoPolicia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!telefonoPolicia.equals("0") && !telefonoPolicia.equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    if(telefonoPolicia.length() == 10){
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoPolicia));
                        } else {
                            solicitarPermiso();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoPolicia));
                        } else {
                            solicitarPermiso();
                        }
                    }
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(callIntent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*******************************************************************************************/
        /****************************Llamar al telefono de la defensa civil de la ciudad***************************/
        RelativeLayout btnTelefonoDefensaCivil = (RelativeLayout)getActivity().findViewById(R.id.btnTelefonoDefensaCivil);
        // Same call flow as the hospital button, using telefonoDefensaCivil.
        btnTelefonoDefensaCivil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!telefonoDefensaCivil.equals("0") && !telefonoDefensaCivil.equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    if(telefonoDefensaCivil.length() == 10){
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoDefensaCivil));
                        } else {
                            solicitarPermiso();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoDefensaCivil));
                        } else {
                            solicitarPermiso();
                        }
                    }
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(callIntent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*******************************************************************************************/
        /****************************Llamar al telefono de los bomberos de la ciudad***************************/
        RelativeLayout btnTelefonoBomberos = (RelativeLayout)getActivity().findViewById(R.id.btnTelefonoBomberos);
        // Same call flow as the hospital button, using telefonoBomberos.
        btnTelefonoBomberos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!telefonoBomberos.equals("0") && !telefonoBomberos.equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    if(telefonoBomberos.length() == 10){
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoBomberos));
                        } else {
                            solicitarPermiso();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoBomberos));
                        } else {
                            solicitarPermiso();
                        }
                    }
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        startActivity(callIntent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*******************************************************************************************/
        /************************FloatingActionButton(Eventos y noticias)***********************/
        fab = (FloatingActionButton)getActivity().findViewById(R.id.fabtnEventosNoticias);
        // The slide-in animation is attached once when the button is set up.
        Animation animationdeslizar = AnimationUtils.loadAnimation(getActivity(), R.anim.motion_novedades);
        fab.setAnimation(animationdeslizar);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The town name is read again from the launch Intent at tap time rather than from
                // the Ciudad field. Both come from the same "Nombre" extra.
                String ciudad = getActivity().getIntent().getExtras().getString("Nombre");

                Intent intent = new Intent(getActivity(), Pantalla_Eventos_Noticias.class);
                // The news screen receives the town under the key "Ciudad", not "Nombre".
                intent.putExtra("Ciudad", ciudad);
                startActivity(intent);

                // Must be called right after startActivity so that the custom left-slide
                // animations replace the default transition.
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. All lookups and wiring happen later in onActivityCreated, once
        // the activity's views can be found.
        View vista = inflater.inflate(R.layout.fragment_pantalla_pueblo_informacion, container, false);
        return vista;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the map. In the first resume after creation, mapView is still null
        // and nothing happens, because it is assigned in onActivityCreated.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own onPause, the reverse of resume, so the map
        // stops before the fragment does.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map before the fragment is destroyed.
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    //Metodo que explica el uso del permiso para llamar a telefonos
    private void explicarUsoPermiso() {
        // The explanation dialog opens only when the system reports that a rationale should be
        // shown. When it returns false, a refusal produces no message at all.
        if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CALL_PHONE)) {
            alertDialogBasico();
        }
    }
    //Metodo que solicita el permiso para llamar
    private void solicitarPermiso() {
        // Asks for CALL_PHONE with request code SOLICITUD_PERMISO_CALL_PHONE, which
        // onRequestPermissionsResult checks. The request goes through the activity, not
        // Fragment.requestPermissions.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CALL_PHONE},
                SOLICITUD_PERMISO_CALL_PHONE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the call-permission code, an empty result or anything other than a single grant is
        // treated as refused, and the rationale logic runs.
        if (requestCode == SOLICITUD_PERMISO_CALL_PHONE) {
            // SE CANCELA LA SOLICITUD DE PERMISO
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                explicarUsoPermiso();
            }
        }
    }
    /**
     * Shows the explanation text with a single OK button whose listener does nothing, so tapping
     * it only closes the dialog.
     */
    public void alertDialogBasico() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.explicacionPermisoLlamadas);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialises the Maps SDK before the map object is used, including for
        // BitmapDescriptorFactory in pintarMarcadores.
        MapsInitializer.initialize(getContext());
        mGoogleMap = googleMap;

        //Zoom inicial del mapa
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(12F));
        //Alejamiento minimo que podra tener el usuario al observar el mapa
        mGoogleMap.setMinZoomPreference(12F);
        //Acercamiento maximo que podra tener el usuario al observar el mapa
        mGoogleMap.setMaxZoomPreference(18F);

        // Any tap on the map opens the full-screen town map, passing the town id and name under
        // the lowercase keys "id" and "ciudad".
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                Intent intent = new Intent(getActivity(), Pantalla_Mapa_Pueblo.class);
                intent.putExtra("id", Id);
                intent.putExtra("ciudad",  Ciudad);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        // Marker taps open the same full-screen map as a map tap. Returning false keeps the
        // default marker behaviour of the Maps API as well.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Intent intent = new Intent(getActivity(), Pantalla_Mapa_Pueblo.class);
                intent.putExtra("id", Id);
                intent.putExtra("ciudad",  Ciudad);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // False means the event is not consumed.
                return false;
            }
        });
    }

    /*Pintar los marcadores de cada sitio del pueblo*/
    private void pintarMarcadores(List<ModeloDatosSitios> datos) {
        // A single try covers the whole loop. A coordinate that fails to parse ends the loop at
        // that site, markers already added stay, and the camera code after the catch still runs.
        try {
            for (int i = 0; i < datos.size(); i++){
                ModeloDatosSitios datosAdaptador = datos.get(i); //Relaciona los objetos de la lista para poder usar los metodos get del modelo
                // Coordinates arrive as strings from the server's lat_sitio and lon_sitio fields
                // and are parsed here as decimal degrees.
                double lat = Double.parseDouble(datosAdaptador.getLatitud());
                double lon = Double.parseDouble(datosAdaptador.getLongitud());
                coordenadas = new LatLng(lat,lon);
                // Each site gets a marker titled with its name and the custom site icon. Only the
                // last marker is kept in marcador.
                marcador = mGoogleMap.addMarker(new MarkerOptions().position(coordenadas).title(datosAdaptador.getSitio()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_sitio)));
                //Pintar los marcadores en el mapa
            }

            } catch (Exception e) {
            e.printStackTrace();
        }

        // Three camera animations are issued in sequence. The last one targets the final site's
        // coordinates at zoom 14, bearing 90 and tilt 30.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10F),2000,null);
        // The target is whatever coordenadas holds after the loop, which is the last site that
        // parsed successfully.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(coordenadas)
                .zoom(14)
                .bearing(90)
                .tilt(30)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /*************************IMAGENES INFORMACION***************************/
    private void consultarImagenesSitios(String url){
        // GET request with no body. The response is expected to be a JSON array of objects with
        // nombre_sitio and foto_sitio.
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley callbacks can arrive after the fragment is detached. The isAdded
                        // check skips parsing and the toast in that case.
                        if (!isAdded()) return;
                        parseJsonImagenes(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                });

        // This request and the sites request are queued separately, and their responses are
        // handled in whatever order they arrive.
        requestQueue.add(jsonArrayRequest);
    }
    private void parseJsonImagenes(JSONArray array) {

        // A new list is built, so old images are replaced rather than added to.
        List<ModeloDatosImagenesSitios> posts = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            try {
                // An item missing either field, or one that is not an object, is logged and
                // skipped, and the remaining items are still parsed.
                JSONObject objeto = array.getJSONObject(i);
                ModeloDatosImagenesSitios post = new ModeloDatosImagenesSitios(
                        objeto.getString("nombre_sitio"),
                        objeto.getString("foto_sitio")
                );
                posts.add(post);
            } catch (JSONException e) {
                // Si hay algún error lo mostramos por el log
                Log.e(TAG, "Error de parsing: " + e.getMessage());
            }
        }

        // Replacing this field and setting a new adapter resets the slider to the new data, and
        // the page listener then reads from this same list.
        datosImagenesSitios = posts;
        adaptadorImagenSitios = new AdaptadorImagenSitios(datosImagenesSitios, getActivity());
        viewPagerSitios.setAdapter(adaptadorImagenSitios);
        // Sets the caption for the first page, which the page-change listener does not report at
        // startup. With no images, the caption is left unchanged.
        TextView nombreSitio = (TextView)getActivity().findViewById(R.id.nombreSitioCiudad);
        if (!datosImagenesSitios.isEmpty()) {
            nombreSitio.setText(datosImagenesSitios.get(0).getSitio());
        }
    }
    /**
     * One slide in the photo slider: the site name shown as the caption and the image file name
     * that is appended to the site-images path.
     */
    public class ModeloDatosImagenesSitios{
        private String sitio;
        private String imagen;

        public ModeloDatosImagenesSitios() {

        }
        public ModeloDatosImagenesSitios(String sitio, String imagen) {
            this.sitio = sitio;
            this.imagen = imagen;
        }
        public String getSitio() {
            return sitio;
        }
        public void setSitio(String sitio) {
            this.sitio = sitio;
        }
        public String getImagen() {
            return imagen;
        }
        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }
    /**
     * Creates one page per image: it inflates the slide layout, starts a Glide load into it, adds
     * it to the container and returns the root view as the page key.
     */
    public class AdaptadorImagenSitios extends PagerAdapter {

        List<ModeloDatosImagenesSitios> datos;
        private Context ctx;
        private LayoutInflater inflater;
        /**
         * Hold only the page most recently created by instantiateItem. Each page is tracked by the
         * object returned there, not by these fields.
         */
        View view;
        ImageView imagen;

        public AdaptadorImagenSitios(List<ModeloDatosImagenesSitios> datos, Context ctx){
            this.datos = datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // The page count follows the list passed to the constructor. parseJsonImagenes creates
            // a new adapter instead of updating this one.
            return datos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the inflated root itself, so a page matches
            // when it is that same view. The cast requires the slide layout's root to be a
            // RelativeLayout.
            return view == (RelativeLayout)object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ModeloDatosImagenesSitios datosAdaptador = datos.get(position);

            // The inflater is fetched from the stored context on every call, and that context must
            // not be null.
            this.inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.view = this.inflater.inflate(R.layout.slider_imagen_informacion_pantalla_pueblo, container, false);
            this.imagen = (ImageView)this.view.findViewById(R.id.imagenSitiosCiudad);
            // The image URL is built from the town name with spaces changed to %20 and lowercase
            // á, é, í, ó and ú changed to plain vowels, then the site-images folder and the file
            // name. For example, "San José" becomes "San%20Jose". Uppercase accented letters are
            // kept as they are.
            Glide.with(getContext().getApplicationContext()).load(URL_BASE+Ciudad.replace(" ", "%20").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u") + URL_IMAGENES_SITIOS + datosAdaptador.getImagen()).asBitmap().placeholder(R.drawable.img_placeholder_sitios).into(this.imagen);

            // The page must be added to the container here, because ViewPager expects
            // instantiateItem to attach the view it returns.
            container.addView(this.view);
            return this.view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page's view is removed from the container, then the container is invalidated.
            container.removeView((View) object);
            // Forces a redraw of the container after the page is removed.
            container.invalidate();
        }
    }


    /***************************SITIOS TURISTICOS DE CADA CIUDAD*******************************/
    private void consultarSitios(String url){
        // Same pattern as consultarImagenesSitios, but it fetches the full site records and sends
        // them to parseJson.
        jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (!isAdded()) return;
                        parseJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(jsonArrayRequest1);
    }
    /**
     * Builds site records from the JSON array and installs a new AdaptadorSitios. Map markers are
     * drawn later, when that adapter binds rows.
     */
    private void parseJson(JSONArray array) {

        List<ModeloDatosSitios> posts = new ArrayList<>();

        // Each object must have all six string fields. A missing field skips only that item and
        // logs the error.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject objeto = array.getJSONObject(i);
                ModeloDatosSitios post = new ModeloDatosSitios(
                        objeto.getString("nombre_sitio"),
                        objeto.getString("descripcion_sitio"),
                        objeto.getString("direccion_sitio"),
                        objeto.getString("lat_sitio"),
                        objeto.getString("lon_sitio"),
                        objeto.getString("foto_sitio")

                );
                posts.add(post);
            } catch (JSONException e) {
                // Si hay algún error lo mostramos por el log
                Log.e(TAG, "Error de parsing: " + e.getMessage());
            }
        }

        // The list is replaced as a whole, and the new adapter replaces the old one, so the
        // RecyclerView rebinds from scratch.
        datosSitios = posts;
        // The activity is passed as the adapter's context.
        adapterSitios = new AdaptadorSitios(datosSitios, getActivity());
        recyclerViewSitios.setAdapter(adapterSitios);
    }
    /**
     * One tourist site as returned by the sites query. Latitude and longitude stay strings until
     * pintarMarcadores parses them.
     */
    public class ModeloDatosSitios{
        private String sitio;
        private String descripcion;
        private String direccion;
        private String latitud;
        private String longitud;
        private String imagen;

        public ModeloDatosSitios() {

        }
        public ModeloDatosSitios(String sitio, String descripcion, String direccion, String latitud, String longitud, String imagen) {
            this.sitio = sitio;
            this.descripcion = descripcion;
            this.direccion = direccion;
            this.latitud = latitud;
            this.longitud = longitud;
            this.imagen = imagen;
        }
        public String getSitio() {
            return sitio;
        }
        public void setSitio(String sitio) {
            this.sitio = sitio;
        }
        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public String getLatitud() {
            return latitud;
        }

        public void setLatitud(String latitud) {
            this.latitud = latitud;
        }

        public String getLongitud() {
            return longitud;
        }

        public void setLongitud(String longitud) {
            this.longitud = longitud;
        }
        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }
    /**
     * Binds each site's name and address into a row, sends the whole list to pintarMarcadores on
     * every bind, and opens a detail dialog when a row is tapped.
     */
    public class AdaptadorSitios extends RecyclerView.Adapter<AdaptadorSitios.ViewHolder> {

        List<ModeloDatosSitios> datosLista;
        private Context context;

        public AdaptadorSitios(List<ModeloDatosSitios> datosLista, Context context){
            this.datosLista = datosLista;
            this.context = context;
        }

        @Override
        public AdaptadorSitios.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the row layout into the parent without attaching it, as RecyclerView
            // requires.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_sitios_fragment_pantalla_pueblo_informacion, parent, false);
            AdaptadorSitios.ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdaptadorSitios.ViewHolder holder,int position) {

            // Declared final so that the click listener created below can capture this row's site.
            final ModeloDatosSitios datosAdaptador = datosLista.get(position); //Relaciona los objetos de la lista para poder usar los metodos get del modelo

            TextView Sitio = holder.Sitio; //Referencia a los elementos del adaptador
            TextView Direccion = holder.Direccion;

            Sitio.setText(datosAdaptador.getSitio());
            Direccion.setText(datosAdaptador.getDireccion());

            // Every bind passes the full list, not just this row, so markers for all sites are
            // added each time a row is bound.
            try {
                pintarMarcadores(datosLista);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout ItemSitio = holder.ItemSitio;
            ItemSitio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog receives the site's fields under capitalised keys, plus the town
                    // name so it can build image paths.
                    Bundle parametros = new Bundle();
                    parametros.putString("Imagen", datosAdaptador.getImagen());
                    parametros.putString("Nombre", datosAdaptador.getSitio());
                    parametros.putString("Descripcion", datosAdaptador.getDescripcion());
                    parametros.putString("Latitud", datosAdaptador.getLatitud());
                    parametros.putString("Longitud", datosAdaptador.getLongitud());
                    parametros.putString("Direccion", datosAdaptador.getDireccion());
                    // Ciudad is read from the outer fragment when the row is tapped.
                    parametros.putString("Ciudad", Ciudad);

                    // The detail dialog is shown through the fragment's FragmentManager under the
                    // tag "verSitio".
                    DialogFragment newFragment = new Dialogo_Sitio_Fragment_Pantalla_Pueblo_Informacion();
                    newFragment.setArguments(parametros);
                    newFragment.show(getFragmentManager(), "verSitio");
                }
            });
        }

        @Override
        public int getItemCount() {
            //Obtiene el total de los datos
            return datosLista.size();
        }

        /**
         * Package-private constructor that sets only the list and leaves context null.
         */
        AdaptadorSitios(List<ModeloDatosSitios> datos){

            datosLista = datos;
        }

        // Creamos nuestro ViewHolder con los tipos de elementos a modificar
        class ViewHolder extends RecyclerView.ViewHolder{

            public TextView Sitio;
            public TextView Direccion;
            public RelativeLayout ItemSitio;

            /**
             * Looks up the row's name, address and tap-target views once per holder, so binding
             * only sets text and a listener.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                Sitio = (TextView)itemView.findViewById(R.id.txtNombreSitio);
                Direccion = (TextView)itemView.findViewById(R.id.txtDireccionSitio);
                ItemSitio = (RelativeLayout)itemView.findViewById(R.id.cajaItemSitio);
            }
        }
    }

}
