package com.talvibex.tuspuebloscom.modulo_google_maps;

/**
 * The duration of a route, as Route holds it.
 */
public class Duration {
}
