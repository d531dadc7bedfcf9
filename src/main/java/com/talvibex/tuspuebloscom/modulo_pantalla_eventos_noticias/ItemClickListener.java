/*
 * Reports a tapped view together with its int position.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position);

}
