/*
 * Shows a swipeable gallery of photos whose file names are built from a base id and a photo count
 * passed in the intent. onCreate reads the city, type, id and count, then writes the title and a
 * singular or plural subtitle. It calls consultarGaleria, which builds one model per photo and
 * installs the pager adapter. The inner adapter inflates one page per position and loads its image
 * with Glide. The image URL joins the base address, the city, a folder chosen by the type and the
 * file name. The ciudad and tipo fields set in onCreate are read by the adapter each time a page
 * is created.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_imagen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talvibex.tuspuebloscom.R;

import java.util.ArrayList;
import java.util.List;

public class Pantalla_Ver_Imagen_Slider extends AppCompatActivity {

    /**
     * A full image URL is URL_BASE + city + one folder path below + file name. For example, type
     * "Empresa", city "X" and file "42_1.jpg" load URL_BASE +
     * "X/Directorio/Imagenes/Galeria/42_1.jpg".
     */
    private static final String URL_BASE = "http://www.pueblos-portal.example/Portal/";
    private static final String URL_IMAGENES_GALERIA = "/Directorio/Imagenes/Galeria/";

    private static final String URL_IMAGENES_NOTICIAS = "/Noticias/Imagenes/";
    private static final String URL_IMAGENES_CLASIFICADOS = "/Clasificados/Imagenes/";
    private static final String URL_IMAGENES_EVENTOS = "/Eventos/Imagenes/";

    ImageView imagen;
    Toolbar toolbar;
    private AdaptadorImagenesGaleria adaptadorImagenGaleria;
    private List<ModeloDatosGaleria> datosGaleria;
    private ViewPager viewPagerGaleria;
    /**
     * Set once in onCreate and read by the adapter on every page load to build the city segment
     * and choose the folder.
     */
    String ciudad, tipo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__ver__imagen__slider);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //PARA VER LA FOTO COMPLETA DE LA EMPRESA
        Bundle extras = getIntent().getExtras();
        ciudad = extras.getString("ciudad");
        tipo = extras.getString("tipo");
        String idFoto = extras.getString("foto");

        // The count arrives as a string extra. If it is missing or not a number, parseInt throws,
        // so the caller must send digits.
        int cantidadFotos = Integer.parseInt(extras.getString("cantidad"));
        getSupportActionBar().setTitle(extras.getString("nombre"));


        // Gives "1 foto" for exactly one photo and the plural form otherwise, e.g. "0 fotos" or "3
        // fotos".
        if (cantidadFotos == 1) {
            getSupportActionBar().setSubtitle(cantidadFotos + " foto");
        } else {
            getSupportActionBar().setSubtitle(cantidadFotos + " fotos");
        }

        datosGaleria = new ArrayList<>();

        // The pager has to be looked up before consultarGaleria runs, because that method sets its
        // adapter.
        viewPagerGaleria = (ViewPager) findViewById(R.id.viewPagerGaleria);
        consultarGaleria(idFoto, cantidadFotos);

    }

    /**
     * Produces file names idFoto_1.jpg through idFoto_N.jpg. With id "42" and a count of 3, it
     * yields 42_1.jpg, 42_2.jpg and 42_3.jpg. A count of 0 or less leaves the list empty, so the
     * pager shows no pages.
     */
    private void consultarGaleria(String idFoto, int cantidadFotos) {
        List<ModeloDatosGaleria> posts = new ArrayList<>();
        for (int i = 1; i <= cantidadFotos; i++) {

            ModeloDatosGaleria post = new ModeloDatosGaleria(idFoto + "_" + i + ".jpg");
            posts.add(post);

        }
        // Replaces the list created in onCreate and binds a new adapter to it.
        datosGaleria = posts;
        adaptadorImagenGaleria = new AdaptadorImagenesGaleria(datosGaleria, this);
        viewPagerGaleria.setAdapter(adaptadorImagenGaleria);

    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return false;
    }

    /**
     * Holds a bare file name such as 42_1.jpg, not a full address. The adapter adds the base, city
     * and folder in front of it.
     */
    public class ModeloDatosGaleria {

        private String urlImagen;

        public ModeloDatosGaleria() {
        }

        public ModeloDatosGaleria(String urlImagen) {
            this.urlImagen = urlImagen;
        }

        public String getUrlImagen() {
            return urlImagen;
        }

        public void setUrlImagen(String urlImagen) {
            this.urlImagen = urlImagen;
        }
    }

    /**
     * Pager adapter that inflates one page per model. Each page view is also the key object the
     * pager passes back to isViewFromObject and destroyItem.
     */
    public class AdaptadorImagenesGaleria extends PagerAdapter {
        List<ModeloDatosGaleria> datos;
        private LayoutInflater inflater;
        private Context ctx;
        /**
         * Both fields are reassigned on every instantiateItem call, so they only refer to the most
         * recently created page.
         */
        ImageView imagen;
        View view;

        public AdaptadorImagenesGaleria(List<ModeloDatosGaleria> datos, Context ctx) {
            this.datos = datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return datos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast throws unless the inflated page root is a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ModeloDatosGaleria datosAdaptador = datos.get(position);
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to the container because the page is added explicitly
            // with addView below.
            view = inflater.inflate(R.layout.slider_imagen_pantalla_ver_imagen, container, false);

            imagen = (ImageView) view.findViewById(R.id.imagenGaleria);

            // Each newly created page's image fades in.
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
            imagen.setAnimation(animation);

            // The type selects the image folder. A value other than the four cases loads nothing
            // and leaves the placeholder-free view empty. A null type makes the switch on a String
            // throw.
            switch (tipo) {
                case "Empresa":

                    Glide.with(getApplicationContext())
                            .load(URL_BASE + ciudad + URL_IMAGENES_GALERIA + datosAdaptador.getUrlImagen())
                            .asBitmap()
                            .placeholder(R.drawable.img_placeholder_imagenes)
                            .into(imagen);
                    break;

                case "Eventos":

                    Glide.with(getApplicationContext())
                            .load(URL_BASE + ciudad + URL_IMAGENES_EVENTOS + datosAdaptador.getUrlImagen())
                            .asBitmap()
                            .placeholder(R.drawable.img_placeholder_imagenes)
                            .into(imagen);
                    break;

                case "Noticias":

                    Glide.with(getApplicationContext())
                            .load(URL_BASE + ciudad + URL_IMAGENES_NOTICIAS + datosAdaptador.getUrlImagen())
                            .asBitmap()
                            .placeholder(R.drawable.img_placeholder_imagenes)
                            .into(imagen);
                    break;

                case "Clasificado":

                    Glide.with(getApplicationContext())
                            .load(URL_BASE + ciudad + URL_IMAGENES_CLASIFICADOS + datosAdaptador.getUrlImagen())
                            .asBitmap()
                            .placeholder(R.drawable.img_placeholder_imagenes)
                            .into(imagen);
                    break;
            }


            // The adapter must add the page to the container itself. The same view is returned as
            // the key that isViewFromObject compares against.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
            container.invalidate();

        }
    }
}
