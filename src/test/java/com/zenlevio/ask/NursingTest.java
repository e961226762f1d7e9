/*
 * Drives the nursing booking screens, each built directly under Robolectric and none waiting on
 * server replies. Checks read selection state, counters, text colours, toasts and started intents.
 * The booking path runs subscribe, details, order confirm and pay, with each step followed by
 * next. One test removes the active network to see every screen warn when it is created.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenlevio.ask.ui.activity.home.CityChoiceActivity;
import com.zenlevio.ask.ui.activity.home.DetailDescription_NurseActivity;
import com.zenlevio.ask.ui.activity.home.HLProject_NurseActivity;
import com.zenlevio.ask.ui.activity.home.HLProject_NurseWorkersActivity;
import com.zenlevio.ask.ui.activity.home.OrderConfirmActivity;
import com.zenlevio.ask.ui.activity.home.PayActivity;
import com.zenlevio.ask.ui.activity.home.SubscribeHospitalActivity;
import com.zenlevio.ask.ui.activity.home.SubscribeHospitalNextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The nursing booking screens, opened by the host through their manifest entries. */
public class NursingTest extends AppTestBase {

    /**
     * Selection is read from View.isSelected, which these screens set on the chosen option's image
     * or tab.
     */
    private static boolean selected(Activity activity, int id) {
        return activity.findViewById(id).isSelected();
    }

    /**
     * The service levels behave as a radio group: VIP starts selected, and choosing one clears the
     * other two. The pay methods behave the same way between WeChat and Alipay, and the whole path
     * must show no toast.
     */
    @Test
    public void bookingSelectsOneLevelThenSubmitsConfirmsAndPaysWithOneMethod() {
        SubscribeHospitalActivity subscribe = Robolectric.buildActivity(SubscribeHospitalActivity.class).setup().get();
        assertTrue(selected(subscribe, R.id.iv_vip));
        click(subscribe, R.id.rl_hl_normal);
        assertTrue(selected(subscribe, R.id.iv_normal));
        assertFalse(selected(subscribe, R.id.iv_vip) || selected(subscribe, R.id.iv_intelligence));
        click(subscribe, R.id.rl_hl_intelligence);
        assertTrue(selected(subscribe, R.id.iv_intelligence));
        assertFalse(selected(subscribe, R.id.iv_vip) || selected(subscribe, R.id.iv_normal));

        click(subscribe, R.id.btn_next);
        SubscribeHospitalNextActivity details = next(subscribe, SubscribeHospitalNextActivity.class);
        click(details, R.id.btn_submit);
        OrderConfirmActivity order = next(details, OrderConfirmActivity.class);
        click(order, R.id.btn_pay);
        PayActivity pay = next(order, PayActivity.class);
        assertTrue(selected(pay, R.id.iv_wechat));
        click(pay, R.id.rl_alipay);
        assertTrue(selected(pay, R.id.iv_alipay));
        assertFalse(selected(pay, R.id.iv_wechat));
        click(pay, R.id.rl_wechat);
        assertTrue(selected(pay, R.id.iv_wechat));
        assertFalse(selected(pay, R.id.iv_alipay));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void bookingScreensSayNoNetworkWithoutOne() {
        // With no active network, each screen toasts once during setup. The count therefore goes
        // 1, 2, 3, 4 across the four screens, and the latest text is always the no-network
        // message.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Class<?>[] screens = {SubscribeHospitalActivity.class, SubscribeHospitalNextActivity.class, OrderConfirmActivity.class, PayActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("无网络!", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * On each row, left decrements and right increments the field. Left at 0 leaves 0, two rights
     * give 2, and one left then gives 1.
     */
    @Test
    public void nurseCountsGoUpAndDownButNotBelowZeroThenNextOpensDescription() {
        HLProject_NurseActivity nurse = Robolectric.buildActivity(HLProject_NurseActivity.class).setup().get();
        int[][] rows = {
                {R.id.et_injection, R.id.btn_injection_left, R.id.btn_injection_right},
                {R.id.et_infusion, R.id.btn_infusion_left, R.id.btn_infusion_right},
                {R.id.et_dressing, R.id.btn_dressing_left, R.id.btn_dressing_right},
                {R.id.et_catheterization, R.id.btn_catheterization_left, R.id.btn_catheterization_right},
                {R.id.et_blood, R.id.btn_blood_left, R.id.btn_blood_right},
                {R.id.et_suction, R.id.btn_suction_left, R.id.btn_suction_right}};
        // All six rows are driven the same way, each starting from 0, so one row's buttons must
        // not change another's field.
        for (int[] row : rows) {
            assertEquals("0", text(nurse, row[0]));
            click(nurse, row[1]);
            assertEquals("0", text(nurse, row[0]));
            click(nurse, row[2]);
            click(nurse, row[2]);
            assertEquals("2", text(nurse, row[0]));
            click(nurse, row[1]);
            assertEquals("1", text(nurse, row[0]));
        }
        click(nurse, R.id.btn_next);
        next(nurse, DetailDescription_NurseActivity.class);
    }

    /**
     * The two tabs are exclusive. The clicked one becomes selected with colour #2ECA74, and the
     * other becomes unselected with #3D3E3D.
     */
    @Test
    public void nurseWorkerTabsSelectTheOppositeWithColours() {
        HLProject_NurseWorkersActivity workers = Robolectric.buildActivity(HLProject_NurseWorkersActivity.class).setup().get();
        TextView nurse = workers.findViewById(R.id.tv_door_nurse);
        TextView worker = workers.findViewById(R.id.tv_door_nurseworkers);
        assertTrue(nurse.isSelected());
        worker.performClick();
        assertTrue(worker.isSelected());
        assertFalse(nurse.isSelected());
        assertEquals(Color.parseColor("#2ECA74"), worker.getCurrentTextColor());
        assertEquals(Color.parseColor("#3D3E3D"), nurse.getCurrentTextColor());
        nurse.performClick();
        assertTrue(nurse.isSelected());
        assertFalse(worker.isSelected());
        assertEquals(Color.parseColor("#2ECA74"), nurse.getCurrentTextColor());
    }

    /**
     * The top bar's left button finishes the screen.
     */
    @Test
    public void cityChoiceBackCloses() {
        CityChoiceActivity city = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        click(city, R.id.top_bar_left);
        assertTrue(city.isFinishing());
    }
}
