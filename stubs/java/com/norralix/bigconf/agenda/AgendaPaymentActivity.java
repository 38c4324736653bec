// Stand-in for the payment screen of paid sessions. Payment goes through an outside billing
// service that is not part of this build, so this screen always answers "unpaid": it says so and
// closes, and the session stays locked.
package com.norralix.bigconf.agenda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norralix.bigconf.R;

public class AgendaPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.agenda_payment_unavailable, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
