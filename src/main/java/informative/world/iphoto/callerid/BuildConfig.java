package informative.world.iphoto.callerid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
