/*
 * Shows the details of one partner company whose id comes from the launching Intent extra "id".
 * onCreate binds the views, registers with the default EventBus and queues a POST request on the
 * Volley queue taken from MyApplication. The request is handed a new CompanyBean, and
 * onEventMainThread handles a CompanyBean posted on the bus by filling in the title, name,
 * introduction, up to three phone numbers, the logo and up to two gallery images. Registration
 * comes before the request is queued and is undone in onDestroy. The nested CompanyBean,
 * InfoEntity and EnterpriseEntity follow the response's info.enterprise nesting.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.reqeust.MyStringReqeust;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合作商家活动详情
 */
public class CompanyDatailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_company_back;
    private TextView tv_company_title;
    private TextView tv_company_name;
    private TextView tv_company_content;
    /**
     * Three phone slots, filled in order from the split phone string by onEventMainThread.
     */
    private TextView tv_company_tell1;
    private TextView tv_company_tell2;
    private TextView tv_company_tell3;
    private ImageView iv_company_logo;
    /**
     * Dividers between phone slots: the first is shown from two numbers on, the second only with
     * three.
     */
    private View view_company_tel1;
    private View view_company_tel2;
    /**
     * Gallery slots for the first two entries of the enterprise image list.
     */
    private ImageView iv_company_img1;
    private ImageView iv_company_img2;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_datails);
        MyApplication application = (MyApplication) getApplication();
        requestQueue = application.getRequestQueue();
        iv_company_back = (ImageView) findViewById(R.id.iv_company_back);
        tv_company_title = (TextView) findViewById(R.id.tv_company_title);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_content = (TextView) findViewById(R.id.tv_company_content);
        tv_company_tell1 = (TextView) findViewById(R.id.tv_company_tell1);
        tv_company_tell2 = (TextView) findViewById(R.id.tv_company_tell2);
        tv_company_tell3 = (TextView) findViewById(R.id.tv_company_tell3);
        iv_company_logo = (ImageView) findViewById(R.id.iv_company_logo);
        view_company_tel1 = findViewById(R.id.view_company_tel1);
        view_company_tel2 = findViewById(R.id.view_company_tel2);
        iv_company_img1 = (ImageView) findViewById(R.id.iv_company_img1);
        iv_company_img2 = (ImageView)findViewById(R.id.iv_company_img2);
        // Registered before getData queues the request, so the subscriber is already on the bus
        // when the response event is posted.
        EventBus.getDefault().register(this);
        // The id is passed on as it is; if the extra is absent this is null.
        String id = getIntent().getStringExtra("id");
        getData(id);

        iv_company_back.setOnClickListener(this);
    }

    private void getData(String id) {
        Map<String,String> params = new HashMap<>();
        // The server reads the id from the form field named "enterprise.enterpriseId".
        params.put("enterprise.enterpriseId",id);
        String url = "http://203.0.113.10/sktProject/enterprise/getEnterpriseInfoForApp.html";
        // A POST with the params map; this call only sets an error listener, and a successful
        // result comes back through the CompanyBean event handler instead.
        StringRequest request = new MyStringReqeust(Request.Method.POST, url, new CompanyBean(), params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the views keep their layout state.
                Toast.makeText(CompanyDatailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    @Subscribe
    public void onEventMainThread(CompanyBean companyBean){
        // Reads info.enterprise without null checks, so both must be present in the parsed bean.
        EnterpriseEntity enterprise = companyBean.getInfo().getEnterprise();
        // The company name fills both the page title and the name line.
        tv_company_title.setText(enterprise.getCompanyname());
        tv_company_name.setText(enterprise.getCompanyname());
        tv_company_content.setText(enterprise.getIntroduction());
        // The numbers arrive as one string separated by "?", and the phone slots are made visible
        // only in the switch below.
        if(!StringUtils.isEmpty(enterprise.getPhonenumber())){
        // The "?" is escaped because split takes a regular expression in which "?" is a
        // quantifier; for example "111?222" gives two parts and takes case 2.
        String[] strings = enterprise.getPhonenumber().split("\\?");
            // Clamped to 3 so a fourth or later number is dropped; a string made only of "?"
            // splits into zero parts, matches no case and shows no slot.
            switch (Math.min(strings.length, 3)){
                case 1:
                    tv_company_tell1.setVisibility(View.VISIBLE);
                    tv_company_tell1.setText(strings[0]);
                    break;
                case 2:
                    tv_company_tell1.setVisibility(View.VISIBLE);
                    tv_company_tell2.setVisibility(View.VISIBLE);
                    view_company_tel1.setVisibility(View.VISIBLE);
                    tv_company_tell1.setText(strings[0]);
                    tv_company_tell2.setText(strings[1]);
                    break;
                case 3:
                    tv_company_tell1.setVisibility(View.VISIBLE);
                    tv_company_tell2.setVisibility(View.VISIBLE);
                    tv_company_tell3.setVisibility(View.VISIBLE);
                    view_company_tel1.setVisibility(View.VISIBLE);
                    view_company_tel2.setVisibility(View.VISIBLE);
                    tv_company_tell1.setText(strings[0]);
                    tv_company_tell2.setText(strings[1]);
                    tv_company_tell3.setText(strings[2]);
                    break;
            }
        }
        // The logo value is a relative path appended to the server base; company_error is shown
        // while loading and if loading fails.
        Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s",enterprise.getLogo())).placeholder(R.drawable.company_error).error(R.drawable.company_error).into(iv_company_logo);
        if(enterprise.getImages()!=null){
            // Clamped to 2 so extra images are ignored; an empty list matches no case and both
            // image slots stay as laid out.
            switch (Math.min(enterprise.getImages().size(), 2)){
                case 1:
                    iv_company_img1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s",enterprise.getImages().get(0))).into(iv_company_img1);
                    break;
                case 2:
                    iv_company_img1.setVisibility(View.VISIBLE);
                    iv_company_img2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s",enterprise.getImages().get(0))).into(iv_company_img1);
                    Glide.with(this).load(String.format("http://203.0.113.10/sktProject/%s",enterprise.getImages().get(1))).into(iv_company_img2);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding on to, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow is the only view given this listener.
            case R.id.iv_company_back:
                finish();
                break;
        }
    }

    // 以下为bean类的封装
    public static class CompanyBean extends BaseBean {

        /**
         * The info object of the response, read by onEventMainThread through getInfo().
         */
        private InfoEntity info;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }
    }

    /**
     * Middle layer of the response that holds the enterprise record.
     */
    public static class InfoEntity {

        private EnterpriseEntity enterprise;

        public EnterpriseEntity getEnterprise() {
            return enterprise;
        }

        public void setEnterprise(EnterpriseEntity enterprise) {
            this.enterprise = enterprise;
        }
    }

    /**
     * One enterprise record; onEventMainThread reads its name, introduction, phone string, logo
     * path and image list.
     */
    public static class EnterpriseEntity {

        private String address;
        private String companyname;
        private int enterpriseId;
        private String introduction;
        private int isshow;
        private String logo;
        private int ordernum;
        // 多个号码以"?"分隔
        private String phonenumber;
        /**
         * Relative image paths, each appended to the server base before loading.
         */
        private List<String> images;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public int getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(int enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getIsshow() {
            return isshow;
        }

        public void setIsshow(int isshow) {
            this.isshow = isshow;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }
    }
}
