/*
 * Shows a single image, loaded from a URL passed in the launching intent, and lets the user pinch
 * to zoom it. onCreate reads the extras, sets the toolbar title and subtitle, starts the Glide
 * load and creates the scale detector. onTouchEvent passes every touch to that detector. Its
 * listener updates the shared scale and matrix fields and applies them to the image view. The
 * toolbar's up arrow behaves like the back key.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_imagen;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvibex.tuspuebloscom.R;

public class Pantalla_Ver_Imagen extends AppCompatActivity {

    ImageView imagen;
    ScaleGestureDetector scaleGestureDetector;
    Toolbar toolbar;
    Matrix matrix = new Matrix();
    /**
     * Running zoom factor kept across pinch gestures; it starts at 1, which is the original size,
     * and is clamped to the range 0.1 to 5 on each step.
     */
    Float scale = 1f;
    private float xCoOrdinate, yCoOrdinate;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__ver__imagen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //PARA VER LA FOTO COMPLETA DE LA EMPRESA
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras. If it has none, extras is null and these reads
        // throw.
        String urlImagen = extras.getString("urlImagen");
        String nombreItem = extras.getString("nombre");
        getSupportActionBar().setTitle(nombreItem);
        getSupportActionBar().setSubtitle(extras.getString("empresa"));

        imagen = (ImageView) findViewById(R.id.verImagenGaleria);
        Glide.with(getApplicationContext())
                .load(urlImagen)
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_imagenes)
                .into(imagen);

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true marks every touch as consumed, so the detector keeps receiving the rest
        // of the gesture.
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale = scale * detector.getScaleFactor();
            // Clamps the product to 0.1 through 5. For example, a scale of 4 times a factor of 1.5
            // gives 6, which becomes 5, and 0.12 times 0.5 gives 0.06, which becomes 0.1.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // The same factor goes both into the image matrix and onto the view's own X and Y
            // scale.
            matrix.setScale(scale, scale);
            imagen.setImageMatrix(matrix);
            imagen.setScaleX(scale);
            imagen.setScaleY(scale);
            return true;
        }
    }

    @Override
    public boolean onSupportNavigateUp(){

        onBackPressed();
        return false;
    }
}
