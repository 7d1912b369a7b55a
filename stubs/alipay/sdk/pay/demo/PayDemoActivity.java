// Stand-in for the Alipay SDK demo's PayDemoActivity (billing is not rebuilt): it shows the goods
// and the amount, answers that the payment did not happen, and finishes. Only a test can make it
// pay, with setPaid(true): then for an order (extra id 0) it opens PaySuccessActivity with the
// order's type, orderId and index extras; a top-up (id 1) just finishes.
package alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {
    private static boolean paid;

    /** Test hook: whether the next payments succeed (false unless a test sets it). */
    public static void setPaid(boolean paid) {
        PayDemoActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, "支付宝支付");
        addText(root, "商品：" + extras.getString("goodsName", ""));
        addText(root, "金额：" + extras.get("totalMoney"));
        addText(root, paid ? "支付成功" : "支付未完成");
        setContentView(root);
        Toast.makeText(this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
        if (paid && intent.getIntExtra("id", 0) == 0) {
            Intent success = new Intent();
            success.setClassName(this, "com.dalbevik.activity.PaySuccessActivity");
            success.putExtra("type", intent.getIntExtra("type", 0));
            success.putExtra("orderId", intent.getIntExtra("orderId", 0));
            success.putExtra("index", intent.getIntExtra("index", 0));
            startActivity(success);
        }
        finish();
    }

    private void addText(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
    }
}
