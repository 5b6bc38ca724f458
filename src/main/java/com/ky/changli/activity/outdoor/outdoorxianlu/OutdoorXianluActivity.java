/*
 * Shows a paged list of patrol lines of one type, which the base class loads from LINEAPP_LIST;
 * putParams adds the isType value to every list request. Tapping a row opens
 * OutdoorUpdateSpotActivity in "xianlu" mode for that line. For type 1 the right-hand 新增 button
 * starts OutdoorLineAddActivity with request code 100, and a 101 result reloads the list.
 */
package com.ky.changli.activity.outdoor.outdoorxianlu;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.outdoor.OutdoorUpdateSpotActivity;
import com.ky.changli.adapter.OutdoorXianluAdapter;
import com.ky.changli.base.BasePageListActivity;
import com.ky.changli.model.OutdoorCheckLineResp;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 户外线路（巡线）: paged list of the patrol lines of one type; a line opens its points to walk and
 * report, 新增 adds a line (type 1 only, as OutdoorLineAddActivity sends isType 1).
 */
public class OutdoorXianluActivity extends BasePageListActivity<OutdoorCheckLineResp.RowsDTO> {

    public OutdoorXianluActivity() {
        super(OutdoorCheckLineResp.RowsDTO.class);
    }

    @Override
    protected String pageTitle() {
        return "户外线路";
    }

    /**
     * Protected and not final, so a subclass can return another type. Both the request parameter
     * and the visibility of the add button follow this value.
     */
    protected String isType() {
        return "1";
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.LINEAPP_LIST;
    }

    @Override
    protected void putParams(RequestParams params) {
        // Runs for each list request, so every page is filtered by the same type.
        params.put("isType", isType());
    }

    @Override
    protected void initView() {
        super.initView();
        // Any type other than "1" leaves the 新增 button in its layout default state.
        if ("1".equals(isType())) {
            findTextView(R.id.name_right, "新增", v -> toActivity(new Intent(getCurActivity(), OutdoorLineAddActivity.class), 100))
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseQuickAdapter<OutdoorCheckLineResp.RowsDTO, BaseViewHolder> createAdapter() {
        OutdoorXianluAdapter lineAdapter = new OutdoorXianluAdapter(getCurActivity(), R.layout.layout_outdoor_modify_item, new ArrayList<>());
        lineAdapter.setOnItemClickListener((adapter, view, position) -> {
            OutdoorCheckLineResp.RowsDTO line = lineAdapter.getItem(position);
            // Only the line's repair area and its numeric lineId (as a string) come from the row;
            // the other arguments are fixed empty strings or null.
            OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, "", "", "", "", line.getRepairArea(), "xianlu",
                    "", null, String.valueOf(line.lineId), "", "");
        });
        return lineAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OutdoorLineAddActivity answers 101 when a line was added.
        if (requestCode == 100 && resultCode == 101) {
            // Any other request or result code, such as the back key in the add screen, leaves the
            // current list as it is.
            reload();
        }
    }
}
