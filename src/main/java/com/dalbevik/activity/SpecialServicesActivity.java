/*
 * Shows the details of one special service passed in as the Serializable "service" extra: name,
 * company, contact, content text and an icon, plus a back image that closes the screen. Views are
 * looked up and the back listener is set before the data check. The back button therefore works
 * even when the extra is missing, and in that case the fields keep their layout defaults.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.bean.SpecialServiceBean;

public class SpecialServicesActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_specil_service_name;
    private TextView tv_specil_service_company;
    private TextView tv_specil_service_tell;
    private TextView tv_specil_service_content;
    private ImageView iv_specil_service_icon;
    private ImageView iv_specil_service_black;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_services);
        SpecialServiceBean.ServiceEntity data = (SpecialServiceBean.ServiceEntity) getIntent().getSerializableExtra("service");
        iv_specil_service_black = (ImageView) findViewById(R.id.iv_specil_service_black);
        tv_specil_service_name = (TextView) findViewById(R.id.tv_specil_service_name);
        tv_specil_service_company = (TextView) findViewById(R.id.tv_specil_service_company);
        tv_specil_service_tell = (TextView) findViewById(R.id.tv_specil_service_tell);
        tv_specil_service_content = (TextView) findViewById(R.id.tv_specil_service_content);
        iv_specil_service_icon = (ImageView) findViewById(R.id.iv_specil_service_icon);
        iv_specil_service_black.setOnClickListener(this);
        if (data != null) {
            tv_specil_service_name.setText(data.getServicename());
            tv_specil_service_company.setText(data.getCompanyname());
            tv_specil_service_tell.setText(data.getContact());
            tv_specil_service_content.setText(data.getContent());
            // The image field is a path under the server's project root. The same service_error
            // drawable is shown while loading and if loading fails.
            Glide.with(this).load(String.format("http://203.0.113.1/sktProject/%s", data.getImg()))
                    .placeholder(R.drawable.service_error)
                    .error(R.drawable.service_error)
                    .into(iv_specil_service_icon);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_specil_service_black:
                finish();
                break;
        }
    }
}
