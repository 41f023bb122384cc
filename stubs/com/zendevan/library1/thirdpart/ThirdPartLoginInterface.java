/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.thirdpart;

import android.content.Intent;

/** A third-party authorisation under way. */
public interface ThirdPartLoginInterface {
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void removeCallBack();
}
