package miwi.pocket.guitar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
