/*
 * View contract for loading, empty and error states and a messaged progress dialog.
 */
package com.syrania.exbook.contract;

public interface LoadingView2 {
    void showLoading();
    void showEmpty();
    void showError();
    void dismissProgressDialog();
    void showProgressDialog(String message);
}
