/*
 * Lets the user choose monthly or quarterly payment for the stations picked earlier, then forwards
 * everything to OrderActivity. Station, date, term and company name arrive as intent extras and
 * are passed on unchanged, with the chosen method added. The two buttons' selected states work as
 * a radio pair, and METHOD mirrors them.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.R;
import com.dalbevik.bean.SelectStationBean;
import com.dalbevik.utils.DateUtil;

public class SelectPayMethodActivity extends BaseActivity {

    /**
     * 0 until a choice is made, 100 for monthly and 200 for quarterly. It is sent to OrderActivity
     * as method.
     */
    private int METHOD = 0;//方式;
    private Button monthPay;
    private Button quarterPay;
    private SelectStationBean selectStationBean;
    private String checkInDate;
    private String checkInCircle;
    private String endDateView;
    private String name;
    private TextView monthText;
    private TextView quarterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_method);
        monthPay = (Button) findViewById(R.id.month_pay);
        quarterPay = (Button) findViewById(R.id.quarter_pay);
        monthText = (TextView) findViewById(R.id.month_text);
        quarterText = (TextView) findViewById(R.id.reason_text);
        //得到入驻的工位信息
        selectStationBean = (SelectStationBean) getIntent().getSerializableExtra("selectStation");
        checkInDate = getIntent().getStringExtra("checkInDate");//起始日期
        checkInCircle = getIntent().getStringExtra("checkInCircle");//租期
        endDateView = getIntent().getStringExtra("endDateView");//截至日期
        name = getIntent().getStringExtra("name");//企业名
        // Both preview ranges start at checkInDate and end one or three months later through
        // DateUtil.addMonth.
        monthText.setText(checkInDate + "至" + DateUtil.addMonth(checkInDate, 1));//月付
        quarterText.setText(checkInDate + "至" + DateUtil.addMonth(checkInDate, 3));//季付

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.month_pay:
                monthPay.setSelected(true);
                METHOD = 100;
                quarterPay.setSelected(false);
                break;
            case R.id.quarter_pay://租用周期不足一个季度，不能选择季度支付
                // The cycle extra comes from SelectStationActivity. A missing extra gives -1999,
                // which blocks quarterly payment, and so does any cycle of 1 or 2.
                int cycle = getIntent().getIntExtra("cycle", -1999);
                if (cycle >= 3) {
                    monthPay.setSelected(false);
                    quarterPay.setSelected(true);
                    METHOD = 200;
                } else {
                    Toast.makeText(this, "租用周期不足一个季度，不能选择季度支付", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_step2:
                // Checks button state rather than METHOD, so a refused quarterly tap leaves any
                // earlier monthly choice in place.
                if (!monthPay.isSelected() && !quarterPay.isSelected()) {
                    Toast.makeText(this, "选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SelectPayMethodActivity.this, OrderActivity.class);
                    intent.putExtra("selectStation", selectStationBean);
                    intent.putExtra("checkInDate", checkInDate);//起始日期
                    intent.putExtra("checkInCircle", checkInCircle);//租期
                    intent.putExtra("endDateView", endDateView);//截至日期
                    intent.putExtra("name", name);//企业名
                    intent.putExtra("method", METHOD);
                    intent.putExtra("towerId", getIntent().getIntExtra("towerId", -1999));
                    startActivity(intent);
                }
                break;
        }
    }
}
