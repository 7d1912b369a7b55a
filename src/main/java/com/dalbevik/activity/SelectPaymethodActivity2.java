/*
 * Lets the user choose a payment method for a further period that starts the day after
 * expirationDate, then moves on to OrderActivity2. Contract dates, the sub-order list and tower
 * details arrive as extras and are forwarded together with the chosen METHOD. Quarterly payment is
 * allowed only when at least three contract months remain beyond months. The buttons' selected
 * states decide whether the next step proceeds.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.R;
import com.dalbevik.bean.OfficeUsesDetailsBean;
import com.dalbevik.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

public class SelectPaymethodActivity2 extends BaseActivity {
    /**
     * 0 until chosen, 100 for monthly and 200 for quarterly. It is forwarded as method.
     */
    private int METHOD = 0;//方式;
    private Button monthPay;
    private Button quarterPay;
    private String expirationDate;
    private String startDate;
    private String towerId;
    private List<OfficeUsesDetailsBean.SuberOrderEntity> suberOrder;
    private String contractStartDate;//合同起始日期
    private String contractEndDate;//合同截至日期
    private String towerName;
    private TextView monthText;
    private TextView quarterText;
    /**
     * Read with a default of -1000. Together with contractMonths it decides whether quarterly
     * payment is allowed.
     */
    private int months;
    private int contractMonths;//合同月数
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_paymethod2);
        monthPay = (Button) findViewById(R.id.month_pay2);
        quarterPay = (Button) findViewById(R.id.quarter_pay2);
        monthText = (TextView) findViewById(R.id.month_text2);
        quarterText = (TextView) findViewById(R.id.reason_text2);
        contractMonths = getIntent().getIntExtra("contractMonths", -1999);
        months = getIntent().getIntExtra("months", -1000);
        contractStartDate = getIntent().getStringExtra("contractStartDate");
        contractEndDate = getIntent().getStringExtra("contractEndDate");
        startDate = getIntent().getStringExtra("startDate");
        expirationDate = getIntent().getStringExtra("expirationDate");
        towerId = getIntent().getStringExtra("towerId");
        towerName = getIntent().getStringExtra("towerName");
        suberOrder = (List<OfficeUsesDetailsBean.SuberOrderEntity>) getIntent().getSerializableExtra
                ("suberOrder");
        position = getIntent().getIntExtra("position", -1000);
        // Both ranges start one day after expirationDate and run one or three months from that
        // day.
        monthText.setText(DateUtil.addDay(expirationDate,1) + "至" + DateUtil.addMonth(DateUtil
                .addDay(expirationDate,1) , 1));//月付
        quarterText.setText(DateUtil.addDay(expirationDate, 1) + "至" + DateUtil.addMonth(DateUtil
                .addDay(expirationDate,1) , 3));//季付
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.month_pay2:
                monthPay.setSelected(true);
                METHOD = 100;
                quarterPay.setSelected(false);
                break;
            case R.id.quarter_pay2:
                // Remaining months are contractMonths - months. For example, 12 - 10 = 2 refuses
                // quarterly and 12 - 9 = 3 allows it. Missing extras give -1999 - (-1000) = -999,
                // which also refuses.
                if(contractMonths-months>=3) {
                    monthPay.setSelected(false);
                    quarterPay.setSelected(true);
                    METHOD = 200;
                }else {
                    Toast.makeText(this, "租用周期不足一个季度，不能选择季度支付", Toast.LENGTH_SHORT).show();
                }
                    break;
            case R.id.next_step3:
                //必须先选择一种支付方式
                if (!monthPay.isSelected() && !quarterPay.isSelected()) {
                    Toast.makeText(this, "选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SelectPaymethodActivity2.this, OrderActivity2.class);
                    // The cast selects the Serializable overload of putExtra. The list was itself
                    // read back from a Serializable extra.
                    intent.putExtra("suberOrder", (Serializable) suberOrder);
                    intent.putExtra("expirationDate", expirationDate);
                    intent.putExtra("contractMonths", contractMonths);
                    intent.putExtra("contractStartDate", contractStartDate);//合同起始日期
                    intent.putExtra("contractEndDate", contractEndDate);//合同结束日期
                    intent.putExtra("startDate", startDate);//开始日期
                    intent.putExtra("method", METHOD);
                    intent.putExtra("towerId", towerId);
                    intent.putExtra("towerName", towerName);
                    intent.putExtra("position", position);
                    // Same key as the String towerId put above, so this int replaces it.
                    // getIntExtra returns -1999 when the incoming towerId is not stored as an int.
                    intent.putExtra("towerId", getIntent().getIntExtra("towerId", -1999));
                    startActivity(intent);
                }
                break;
        }
    }
}
