package by.tornevel.curspdd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
