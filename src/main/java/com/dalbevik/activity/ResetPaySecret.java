/*
 * Confirms a payment password: the code typed into the GridPasswordView must match the one passed
 * in the "pwd" extra. A match opens SetActivity, and a mismatch shows a toast asking for the same
 * password.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalbevik.R;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zhy.autolayout.AutoLayoutActivity;

public class ResetPaySecret extends AutoLayoutActivity
{
    private GridPasswordView gridPasswordView;
    private Button nextButton;
    private String pwd;
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_secret);
        initView();
    }

    private void initView() {
        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        nextButton = (Button) findViewById(R.id.next);
        pwd = getIntent().getStringExtra("pwd");
        passWord = gridPasswordView.getPassWord();
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Read again on each tap, since the value read in initView is taken before
                // anything can be typed; the "pwd" extra must be present, as equals is called on
                // it.
                passWord = gridPasswordView.getPassWord();
                if (pwd.equals(passWord)){
                    Intent intent = new Intent(ResetPaySecret.this,SetActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(ResetPaySecret.this, "请输入相同的支付密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
