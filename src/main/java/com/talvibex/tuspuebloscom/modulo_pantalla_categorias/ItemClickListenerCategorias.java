/*
 * A callback contract that reports a clicked list row by its view and position.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.view.View;

public interface ItemClickListenerCategorias {

    void onClick(View view, int position);

}
