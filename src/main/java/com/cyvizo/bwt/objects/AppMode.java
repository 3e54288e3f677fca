package com.cyvizo.bwt.objects;

//Mode for the app (what direction of crossing)
public enum AppMode {
    /**
     * Only two values; CyvizoApp.switchMode toggles between them.
     */
    CanadaToUS,
    USToCanada
}
