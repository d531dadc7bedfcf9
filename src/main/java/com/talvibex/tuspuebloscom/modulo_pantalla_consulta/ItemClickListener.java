/*
 * Reports a tap on a view together with its int position.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_consulta;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position);

}
