/*
 * Shows one text field set up from the intent extras and hands the trimmed text back through
 * setResult. The back button finishes without setting a result, so the caller receives
 * RESULT_CANCELED and no data.
 */
package com.dalbevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.R;

/**
 * Edits one value for SingleCenterActivity: the bar shows "title", the field's label "prompt" and
 * its hint "hint". 保存 returns the text as "input" with RESULT_OK.
 */
public class SingleMessageActivity extends BaseActivity implements View.OnClickListener {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_message);
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        // A missing extra gives null, and the title, label or hint then shows nothing.
        title.setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.prompt)).setText(intent.getStringExtra("prompt"));
        input = (EditText) findViewById(R.id.input);
        input.setHint(intent.getStringExtra("hint"));
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(this);
        // The save button is part of the included top bar, so it is looked up through R.id.layout.
        findViewById(R.id.layout).findViewById(R.id.complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // The text is trimmed first, so input made only of spaces counts as empty and the
                // screen stays open. Otherwise the returned value has no surrounding spaces.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("input", text);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
