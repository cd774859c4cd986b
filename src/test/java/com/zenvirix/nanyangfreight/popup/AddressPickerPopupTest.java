/*
 * Exercises two grid popups over region models. AddressPickerPopup sets its title and back action
 * from the level passed to setData. AddressChoosePopup reports a picked cell and then dismisses
 * itself. setUp builds one plain Activity and two region models shared by both tests, and tapCell
 * lays out the grid so that its cells exist before a click.
 */
package com.zenvirix.nanyangfreight.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerPopupTest {
    private Activity activity;
    /**
     * Holds two regions with ids "41" and "42"; index 1 is the second one.
     */
    private final List<GcChooseAddressModel> regions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] r : new String[][]{{"41", "河南省"}, {"42", "湖北省"}}) {
            GcChooseAddressModel model = new GcChooseAddressModel();
            model.setRegion_id(r[0]);
            model.setRegion_name(r[1]);
            regions.add(model);
        }
    }

    /**
     * A GridView has no child cells until it is measured and laid out. An exact 720 px width and
     * at most 1280 px of height give it room, and idling the main looper runs pending work, so
     * getChildAt(position) returns a real cell.
     */
    private static void tapCell(View content, int position) {
        GridView grid = content.findViewById(R.id.gv_chooseAddress);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void firstLevelAsksForTheCityAndDeeperLevelsNameTheParentWithABackAction() {
        AddressPickerPopup popup = new AddressPickerPopup(activity);
        List<Integer> picked = new ArrayList<>();
        int[] actions = {0};
        // At level 1 with an empty parent name, the title is the generic prompt and the back
        // action is hidden.
        popup.setData(activity, 1, "", regions, (position, v) -> picked.add(position), v -> actions[0]++);
        View content = popup.getContentView();
        TextView title = content.findViewById(R.id.tv_popup_title);
        TextView action = content.findViewById(R.id.tv_popup_subtitle);
        assertEquals("请选择城市", title.getText().toString());
        assertEquals(View.GONE, action.getVisibility());
        tapCell(content, 1);
        // The item listener receives the grid position, which is 1 for the second region.
        assertEquals(List.of(1), picked);

        // Calling setData again on the same popup rebuilds its header: at level 2 the title embeds
        // the given parent name and the back action becomes visible.
        popup.setData(activity, 2, "河南省", regions, (position, v) -> picked.add(position), v -> actions[0]++);
        assertEquals("请选择河南省", title.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertEquals(1, actions[0]);
    }

    @Test
    public void choosePopupHandsBackNameIdAndItsOwnPositionThenCloses() {
        List<String> picked = new ArrayList<>();
        // The last constructor argument, 3, is not a grid index; it comes back as the listener's
        // third value whichever cell is tapped.
        AddressChoosePopup popup = new AddressChoosePopup(activity, regions, 3,
                (name, id, position) -> picked.add(name + "/" + id + "/" + position));
        popup.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        assertTrue(popup.isShowing());
        tapCell(popup.getContentView(), 1);
        // Tapping cell 1 reports the second region's name and id together with the constructor's
        // 3.
        assertEquals(List.of("湖北省/42/3"), picked);
        assertFalse(popup.isShowing());
    }
}
