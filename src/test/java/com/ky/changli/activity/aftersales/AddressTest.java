/*
 * Tests the address list and the address detail form in Robolectric. setUp starts a stub server,
 * signs in the default resident and sets up ManagerAddressActivity, whose captured intents start
 * AddressDetailActivity by hand. Adding fills the form, walks the three levels of the region popup
 * and saves. The test then checks the new row in the stub's addresses table, and that picking it
 * on the reloaded list returns it as the activity result. Editing changes the first stored
 * address, deleting empties the table, and an incomplete form is shown to leave the table as it
 * was.
 */
package com.ky.changli.activity.aftersales;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.ResidentSession.texts;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.clickRow;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.start;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.model.address.AddressListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 地址管理：新增地址（省市区）后可选中返回；编辑、删除；不完整不提交 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Labels picked at each popup level in order, province to county. The test expects the server
     * to receive their codes, joined by commas, not the labels.
     */
    private static final String[] REGION = {"河北省", "秦皇岛市", "昌黎县"};
    private StubServer mServer;
    /**
     * Controller for the list screen, kept so tests can pause and resume it, which makes the list
     * reload.
     */
    private ActivityController<ManagerAddressActivity> mList;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
        mList = Robolectric.buildActivity(ManagerAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerAddressActivity.class)).setup();
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /**
     * Waits until the list shows a first row holding tv_name, that is a real address rather than
     * the empty view, laying out again each round.
     */
    private RecyclerView rows() throws InterruptedException {
        RecyclerView rows = mList.get().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(rows);
            return rows.findViewHolderForAdapterPosition(0) != null && rows.findViewById(R.id.tv_name) != null;
        });
        return rows;
    }

    private static void type(AddressDetailActivity detail, int id, String text) {
        ((TextView) detail.findViewById(id)).setText(text);
    }

    @Test
    public void residentAddsAnAddressAndPicksIt() throws Exception {
        // tv_add starts the detail screen in add mode, and the captured intent is then started by
        // hand.
        mList.get().findViewById(R.id.tv_add).performClick();
        AddressDetailActivity detail = start(AddressDetailActivity.class, shadowOf(mList.get()).getNextStartedActivity());
        assertEquals("新增地址", ((TextView) detail.findViewById(R.id.page_title_tv)).getText().toString());
        type(detail, R.id.etv_name, "居民三");
        type(detail, R.id.etv_phone, "13800000003");
        type(detail, R.id.etv_address_detail, "二村2号");

        // A one-element array so the wait lambda can replace the popup on each retry.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> {  // the top level arrives after the screen opened
            if (popup[0] != null) {
                // Dismissing the previous try's popup before clicking again keeps old pickers from
                // piling up while the top level is still loading.
                popup[0].dismiss();
            }
            detail.findViewById(R.id.tv_location).performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return ((ListView) popup[0].getContentView().findViewById(R.id.address_list)).getCount() > 0;
        });
        ViewGroup picker = (ViewGroup) popup[0].getContentView();
        ListView levels = picker.findViewById(R.id.address_list);
        for (String label : REGION) {
            // Each click loads the next level into the same ListView. Waiting for the expected
            // label at position 0 makes sure that level has arrived before it is clicked.
            waitFor(() -> levels.getCount() > 0 && label.equals(levels.getItemAtPosition(0)));
            levels.performItemClick(null, 0, 0);
        }
        picker.findViewById(R.id.address_sure).performClick();
        assertEquals("河北省,秦皇岛市,昌黎县", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
        assertFalse(popup[0].isShowing());

        detail.findViewById(R.id.tv_save).performClick();
        waitFor(detail::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> addresses = mServer.rows("addresses");
        // The stub starts with one address, so the new one is at index 1 and is not the default
        // ("0").
        assertEquals(2, addresses.size());
        Map<String, Object> added = addresses.get(1);
        assertEquals("居民三", added.get("userName"));
        // The region is stored as the codes of the three picked levels, in the same order as the
        // labels.
        assertEquals("130000000000,130300000000,130322000000", added.get("address"));
        assertEquals("二村2号", added.get("detailedAddress"));
        assertEquals("0", added.get("isDefault"));

        mList.pause().resume();  // back on the list, which reloads
        clickRow(mList.get(), R.id.recyclerView, 1);
        // A row click closes the list with result code 101 and the row as a serializable "address"
        // extra; the added row got id 2.
        assertEquals(101, shadowOf(mList.get()).getResultCode());
        AddressListBean.RowsDTO picked = (AddressListBean.RowsDTO) shadowOf(mList.get()).getResultIntent().getSerializableExtra("address");
        assertEquals("居民三", picked.userName);
        assertEquals(2, picked.id);
    }

    @Test
    public void residentEditsAndDeletesAnAddress() throws Exception {
        rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(mList.get()).getNextStartedActivity();
        // Edit passes type 1 in the intent, and the form opens filled with that address.
        assertEquals(1, edit.getIntExtra("type", 0));
        AddressDetailActivity detail = start(AddressDetailActivity.class, edit);
        assertEquals("居民一", ((TextView) detail.findViewById(R.id.etv_name)).getText().toString());
        type(detail, R.id.etv_name, "居民一号");
        detail.findViewById(R.id.tv_save).performClick();
        waitFor(detail::isFinishing);
        Map<String, Object> address = mServer.rows("addresses").get(0);
        assertEquals("居民一号", address.get("userName"));
        assertEquals("130000000000,130300000000,130322000000", address.get("address"));
        // Changing only the name keeps the stored region codes and the default flag "1".
        assertEquals("1", address.get("isDefault"));

        mList.pause().resume();
        RecyclerView rows = rows();
        // resume only starts the reload, so the test waits until the first row shows the new name.
        waitFor(() -> {
            layOut(rows);
            return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name))
                    .getText().toString().equals("居民一号");
        });
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        // Deletion is checked on both sides: the server table empties, and the list falls back to
        // the 暂无数据 empty view.
        waitFor(() -> mServer.rows("addresses").isEmpty());
        waitFor(() -> {
            layOut(rows);
            return texts(rows).contains("暂无数据");
        });
    }

    @Test
    public void incompleteAddressIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class);
        AddressDetailActivity detail = start(AddressDetailActivity.class, intent);
        type(detail, R.id.etv_name, "居民三");
        type(detail, R.id.etv_phone, "13800000003");
        type(detail, R.id.etv_address_detail, "二村2号");  // no region picked
        // The completeness check runs on the spot: no wait is needed, the form stays open, and the
        // table still holds only its starting row.
        detail.findViewById(R.id.tv_save).performClick();
        assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(1, mServer.rows("addresses").size());
    }
}
