package it.elvevan.supershare;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
