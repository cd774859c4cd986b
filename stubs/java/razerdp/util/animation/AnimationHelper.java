// Stands in for BasePopup's AnimationHelper (io.github.razerdp:BasePopup is not served here):
// builds the show and dismiss animations of a popup from animation configs.
package razerdp.util.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {

    private static final long DURATION = 300;

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static class AnimationBuilder {

        private final List<AlphaConfig> alphas = new ArrayList<>();

        public AnimationBuilder withAlpha(AlphaConfig config) {
            alphas.add(config);
            return this;
        }

        public Animation toShow() {
            return build(false);
        }

        /**
         * The popup keeps the end state, so it stays hidden until it is dismissed.
         */
        public Animation toDismiss() {
            return build(true);
        }

        private Animation build(boolean fillAfter) {
            AnimationSet set = new AnimationSet(true);
            for (AlphaConfig alpha : alphas) {
                set.addAnimation(new AlphaAnimation(alpha.from, alpha.to));
            }
            set.setDuration(DURATION);
            set.setFillAfter(fillAfter);
            return set;
        }
    }
}
