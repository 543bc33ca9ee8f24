// Stand-in for the wisedu single sign-on SDK, which can't be had here: no sign-in service is
// rebuilt, so this screen closes at once with RESULT_CANCELED and no data.
package com.wisedu.idsauthsdk;

import android.app.Activity;
import android.os.Bundle;

public class IdsAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
