package com.talvibex.tuspuebloscom.modulo_google_maps;

/**
 * The distance of a route, as Route holds it.
 */
public class Distance {
}
