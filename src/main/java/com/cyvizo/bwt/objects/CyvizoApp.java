package com.cyvizo.bwt.objects;

import android.app.Application;
import android.content.Context;

//Application class to help track application wide stuff
//Such as context, the app mode and a friendly version of the mode
public class CyvizoApp extends Application {
    private static Context context;
    private static AppMode mode;

    /**
     * These statics are set when the application object is created. The mode is not stored, so
     * each new process starts as CanadaToUS.
     */
    public CyvizoApp() {
        context = this;
        mode = AppMode.CanadaToUS;
    }

    public static Context getContext() {
        return context;
    }

    public static AppMode getMode() {
        return mode;
    }

    public static String getFriendlyMode() {
        return mode == AppMode.CanadaToUS ? "Canada To U.S." : "U.S. To Canada";
    }

    /**
     * CanadaToUS maps to 0 and USToCanada to 1.
     */
    public static int getNumericMode() {
        return mode == AppMode.CanadaToUS ? 0 : 1;
    }

    /**
     * Toggles between the two modes; calling it twice restores the original.
     */
    public static void switchMode() {
        if (mode == AppMode.CanadaToUS)
            mode = AppMode.USToCanada;
        else
            mode = AppMode.CanadaToUS;
    }
}
