/*
 * Declares two callbacks for a directions lookup: one for its start and one for its list of
 * resulting routes.
 */
package com.talvibex.tuspuebloscom.modulo_google_maps;

import java.util.List;

public interface DirectionFinderListener {
    void onDirectionFinderStart();
    void onDirectionFinderSuccess(List<Route> route);
}
