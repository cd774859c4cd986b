// Stands in for BasePopup's AlphaConfig (io.github.razerdp:BasePopup is not served here):
// a fade between two alpha values.
package razerdp.util.animation;

public class AlphaConfig {

    public static final AlphaConfig IN = new AlphaConfig(0f, 1f);
    public static final AlphaConfig OUT = new AlphaConfig(1f, 0f);

    final float from;
    final float to;

    private AlphaConfig(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
