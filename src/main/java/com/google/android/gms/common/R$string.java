/*
 * Holds one constant integer string resource identifier; the private constructor prevents
 * instantiation.
 */
package com.google.android.gms.common;

public final class R$string {

    public static final int common_google_play_services_unknown_issue = 2131755109;

    private R$string() {
    }
}
