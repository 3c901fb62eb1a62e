/*
 * Shows the payment-success popup for the order number passed in the launching intent's "orderNo"
 * extra, after inflating the order-success layout.
 */
package com.valteno.activity.wallet.vnpay;

import android.os.Bundle;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.thanbach.PopupPaySuccess;

public class OrderSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_success);

        // If there is no extras bundle, the lookup throws and the catch calls finish(). The popup
        // is still built, with orderNo left empty.
        Bundle extras = getIntent().getExtras();
        String orderNo="";
        try {
            orderNo = extras.getString("orderNo");
        } catch (Exception e) {
            finish();
        }
        
        new PopupPaySuccess(this).initPopWindow(orderNo);
    }
}
