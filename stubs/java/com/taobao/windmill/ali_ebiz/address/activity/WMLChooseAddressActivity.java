/* Stand-in for the delivery-address module's chooser screen. No address book exists here: the screen says so and
 * returns RESULT_CANCELED with no "address" extra when closed. */
package com.taobao.windmill.ali_ebiz.address.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class WMLChooseAddressActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No saved delivery addresses");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
