/*
 * Interface for reporting a click on a view along with the position of the clicked item.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_imagen;

import android.view.View;

public interface ItemClickListenerImagen {

    void onClick(View view, int position);

}
