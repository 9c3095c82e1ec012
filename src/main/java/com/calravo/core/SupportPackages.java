package com.calravo.core;

/**
 * The app packages that this library serves; each may hold a {@code pkgflag.PackageFlag} class
 * naming its download provider authority.
 */
public final class SupportPackages {
    public static final String[] packageNames = {"com.calravo.taodada"};

    private SupportPackages() {
    }
}
