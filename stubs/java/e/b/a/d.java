// Stands in for the log configuration of apkfuns LogUtils (com.apkfuns.logutils:library, not
// served here), under the obfuscated name the app imports: a() = LogUtils.getLogConfig(),
// b = configAllowLog, c = configTagPrefix, a(boolean) = configShowBorders, d = configFormatTag.
// Nothing in the app logs through LogUtils (it calls android.util.Log itself), so the settings
// have nothing to act on: each is accepted and has no effect.
package e.b.a;

public class d {

    private static final d CONFIG = new d();

    public static d a() {
        return CONFIG;
    }

    public d b(boolean allowLog) {
        return this;
    }

    public d c(String tagPrefix) {
        return this;
    }

    public d a(boolean showBorders) {
        return this;
    }

    public d d(String formatTag) {
        return this;
    }
}
