// Stands in for BasePopup's BasePopupWindow (io.github.razerdp:BasePopup is not served here):
// a plain PopupWindow shown over the activity's window, with the content and animations the
// subclass creates.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    private int gravity = Gravity.CENTER;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The window background is transparent and nothing is drawn behind the popup, so the rest
        // of the screen is not dimmed, unlike BasePopup, whose popups show a translucent dark mask
        // over the activity by default.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the popup's content; called once, when the popup is first shown or searched.
     */
    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Where the popup sits in the window, as android.view.Gravity flags.
     */
    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public View findViewById(int id) {
        return content().findViewById(id);
    }

    public void showPopupWindow() {
        View content = content();
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(findActivity(context).getWindow().getDecorView(), gravity, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            content.startAnimation(animation);
        }
    }

    /**
     * Plays the dismiss animation, if any, then closes the popup.
     */
    public void dismiss() {
        Animation animation = onCreateDismissAnimation();
        if (animation == null || !popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    private View content() {
        if (contentView == null) {
            contentView = onCreateContentView();
            popupWindow.setContentView(contentView);
        }
        return contentView;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
