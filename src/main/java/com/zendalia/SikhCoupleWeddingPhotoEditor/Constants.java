/*
 * Holds app-wide static state (screen size and chosen text colours) plus two helpers: a
 * connectivity check and a factory for a modal progress dialog.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Constants {
    // screen size, recorded by SplashActivity
    public static int width;
    public static int height;

    // text colours chosen in ColorFragment
    public static int[] gradientColorarray;
    public static int color;
    public static ArrayList<Integer> color_list = new ArrayList<>();
    public static ArrayList<Integer> colorlist = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null check must
        // come first; a network that exists but is not connected also yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() and later dismiss().
     */
    public static Dialog getDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // With cancel turned off, the back key and outside touches cannot close it; only the
        // caller's dismiss() can.
        dialog.setCancelable(false);
        return dialog;
    }
}
