/*
 * Cancels all requests of the shared RequestManager whenever its view is destroyed, before the
 * framework's own teardown.
 */
package com.syrania.exbook.fragment.base;

import android.support.v4.app.Fragment;

import com.syrania.exbook.http2.RequestManager;

public class RequestCancelFragment extends Fragment {

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        RequestManager.getInstance().cancelAll();
        super.onDestroyView();
    }
}
