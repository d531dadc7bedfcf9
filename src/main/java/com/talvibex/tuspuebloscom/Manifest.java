/*
 * Holds the custom push-message permission name as one string constant.
 */
package com.talvibex.tuspuebloscom;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talvibex.tuspuebloscom.permission.C2D_MESSAGE";
    }
}
