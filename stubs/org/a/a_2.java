package org.a;

import android.app.Application;

import org.acra.ACRA;

/**
 * Thin name for ACRA's entry point (ch.acra:acra 4.6.2): a = ACRA.init.
 */
public class a_2 {

    public static void a(Application app, b_2 config) {
        ACRA.init(app, config);
    }
}
