/*
 * Shows a tower's office types as a list and gathers the user's picks into one SelectStationBean
 * before moving on to payment method selection. getTotal1 receives a row's values together with
 * its position. The activity keeps one array per field, indexed by office type, and rebuilds every
 * field as a comma-separated string on each call. The latest bean is kept in map under
 * "selectStation", and the next-step button needs at least one reported pick.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.dalbevik.R;
import com.dalbevik.adapter.StationAdapter2;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.SelectStationBean;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.interf.CallBack;
import com.dalbevik.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStationActivity extends BaseActivity implements CallBack {

    private RequestQueue requestQueue;
    private MyListView stationList;
    private List<TowerDetailsBean.OfficeTypeEntity> officeType;
    private SelectStationBean selectStationBean;
    /**
     * Every array below is sized to officeType in initView and shares its indexing, so slot i
     * describes office type i.
     */
    private String[] stationPrice;//选择的工位的单价
    /**
     * Holds at most one entry, under the key "selectStation". An empty map means getTotal1 has not
     * run yet.
     */
    private Map<String, SelectStationBean> map = new HashMap<>();
    private String[] typeId;
    private String[] stotal;
    private String[] stationDeposit;
    private String[] stationCoverUrl;
    private String[] stationTypes;
    private String[] stationPrice2;//单价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_station);
        MyApplication sktApplication = (MyApplication) getApplicationContext();
        requestQueue = sktApplication.getRequestQueue();
        initView();
    }

    private void initView() {
        stationList = (MyListView) findViewById(R.id.station_list);
        officeType = (List<TowerDetailsBean.OfficeTypeEntity>) getIntent().getSerializableExtra
                ("officeType");
        // The arrays are created after officeType is read, so their length matches the rows the
        // adapter is built from.
        stationPrice = new String[officeType.size()];
        stationPrice2 = new String[officeType.size()];
        typeId = new String[officeType.size()];//typeId
        stotal = new String[officeType.size()];//数目
        stationDeposit = new String[officeType.size()];//押金
        stationCoverUrl = new String[officeType.size()];//封面
        stationTypes = new String[officeType.size()];//租赁类型
        StationAdapter2 adapter = new StationAdapter2(officeType, this, requestQueue);
        stationList.setAdapter(adapter);
    }

    /**
     * position must be a valid officeType index, or the array writes throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void getTotal1(int price, int price2, int deposit, int num, int officeTypeId, String
            imageUrl, String stationType, int position) {
        // A new bean is built on each call, so it carries the full state of every row, not just
        // this change.
        SelectStationBean selectStationBean = new SelectStationBean();
        stationPrice[position] = "" + price;
        // Unreported slots become "0", and values are joined with commas and no trailing comma.
        // For example, 3 types with price 500 at position 1 give "0,500,0".
        StringBuffer priceBuffer = new StringBuffer();
        for (int i = 0; i < stationPrice.length; i++) {
            if (stationPrice[i] == null) {
                stationPrice[i] = "0";
            }
            if (i != stationPrice.length - 1) {
                priceBuffer.append(stationPrice[i] + ",");
            } else {
                priceBuffer.append("" + stationPrice[i]);
            }
        }
        selectStationBean.setStationPrice(priceBuffer.toString());//单价

        stationPrice2[position] = "" + price2;
        StringBuffer price2Buffer = new StringBuffer();
        for (int i = 0; i < stationPrice2.length; i++) {
            if (stationPrice2[i] == null) {
                stationPrice2[i] = "0";
            }
            if (i != stationPrice2.length - 1) {
                price2Buffer.append(stationPrice2[i] + ",");
            } else {
                price2Buffer.append("" + stationPrice2[i]);
            }
        }
        selectStationBean.setStationPrice2(price2Buffer.toString());//单价2

        // Type ids use the same layout, so the i-th number in each string refers to the same
        // office type; for example, ids "0,7,0" pair with prices "0,500,0".
        typeId[position] = "" + officeTypeId;
        StringBuffer typeIdBuffer = new StringBuffer();
        for (int i = 0; i < typeId.length; i++) {
            if (typeId[i] == null) {
                typeId[i] = "0";
            }
            if (i != typeId.length - 1) {
                typeIdBuffer.append(typeId[i] + ",");
            } else {
                typeIdBuffer.append("" + typeId[i]);
            }
        }
        selectStationBean.setStationTypeId(typeIdBuffer.toString());//工位id

        stotal[position] = "" + num;
        StringBuffer numBuffer = new StringBuffer();
        for (int i = 0; i < stotal.length; i++) {
            if (stotal[i] == null) {
                stotal[i] = "0";
            }
            if (i != stotal.length - 1) {
                numBuffer.append(stotal[i] + ",");
            } else {
                numBuffer.append("" + stotal[i]);
            }
        }
        selectStationBean.setStationNums(numBuffer.toString());//数目

        StringBuffer depositBuffer = new StringBuffer();
        stationDeposit[position] = "" + deposit;//押金
        for (int i = 0; i < stationDeposit.length; i++) {
            if (stationDeposit[i] == null) {
                stationDeposit[i] = "0";
            }
            if (i != stationDeposit.length - 1) {
                depositBuffer.append(stationDeposit[i] + ",");
            } else {
                depositBuffer.append("" + stationDeposit[i]);
            }
        }
        selectStationBean.setStationDeposit(depositBuffer.toString());//押金

        StringBuffer coverUrlBuffer = new StringBuffer();
        // String concatenation turns a null imageUrl into "null", so only slots that were never
        // reported get "0".
        stationCoverUrl[position] = "" + imageUrl;//封面
        for (int i = 0; i < stationCoverUrl.length; i++) {
            if (stationCoverUrl[i] == null) {
                stationCoverUrl[i] = "0";
            }
            if (i != stationCoverUrl.length - 1) {
                coverUrlBuffer.append(stationCoverUrl[i] + ",");
            } else {
                coverUrlBuffer.append("" + stationCoverUrl[i]);
            }
        }
        selectStationBean.setStationCoverUrl(coverUrlBuffer.toString());//封面

        StringBuffer typeBuffer = new StringBuffer();
        stationTypes[position] = "" + stationType;//租赁类型
        for (int i = 0; i < stationTypes.length; i++) {
            if (stationTypes[i] == null) {
                stationTypes[i] = "0";
            }
            if (i != stationTypes.length - 1) {
                typeBuffer.append(stationTypes[i] + ",");
            } else {
                typeBuffer.append("" + stationTypes[i]);
            }
        }
        selectStationBean.setStationType(typeBuffer.toString());//租赁类型
        // Overwrites the previous bean, so the map keeps only the latest snapshot of all rows.
        map.put("selectStation", selectStationBean);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_step:
                // The selectStationBean field is set only here, while getTotal1 works with a local
                // of the same name.
                selectStationBean = map.get("selectStation");
                if (map.size() == 0) {
                    Toast.makeText(this, "请先选择工位", Toast.LENGTH_SHORT).show();
                } else {
                    //将选择的工位的信息穿过去
                    Intent intent = new Intent(this, SelectPayMethodActivity.class);
                    intent.putExtra("selectStation", selectStationBean);//工位信息
                    intent.putExtra("towerId", getIntent().getIntExtra("towerId", -1999));
                    intent.putExtra("checkInDate", getIntent().getStringExtra("checkInDate"));//起始日期
                    intent.putExtra("checkInCircle", getIntent().getStringExtra("checkInCircle"));//租期
                    intent.putExtra("endDateView", getIntent().getStringExtra("endDateView"));//截至日期
                    intent.putExtra("name", getIntent().getStringExtra("name"));//企业名
                    // cycle is forwarded to SelectPayMethodActivity, which allows quarterly
                    // payment only when it is at least 3.
                    intent.putExtra("cycle", getIntent().getIntExtra("cycle", -1999));
                    startActivity(intent);
                }
                break;
        }
    }
}
