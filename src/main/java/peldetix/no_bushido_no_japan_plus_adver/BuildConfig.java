package peldetix.no_bushido_no_japan_plus_adver;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
