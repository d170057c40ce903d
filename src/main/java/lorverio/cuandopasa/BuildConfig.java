package lorverio.cuandopasa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
