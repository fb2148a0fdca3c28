package com.miribex.blurimage.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with a presenter: onCreate sets the layout, creates the presenter, attaches this
 * activity to it as its view and calls initView. Also holds the loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BasePresenter presenter;
    private Dialog loadingDialog;

    public abstract int getLayoutId();

    public abstract BasePresenter createPresenter();

    public void initView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.attachView(this);
        initView();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        presenter.detachView();
        super.onDestroy();
    }
}
