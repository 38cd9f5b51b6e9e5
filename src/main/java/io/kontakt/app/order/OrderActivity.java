package io.kontakt.app.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.kontakt.app.R;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

/**
 * "Add ordered devices": the user enters the id of an order and its devices join the account.
 */
public class OrderActivity extends AppCompatActivity implements OrderView {

    @Inject
    OrderPresenter presenter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.order_id_field)
    EditText orderIdField;
    @Bind(R.id.order_error)
    TextView errorView;
    @Bind(R.id.order_add_button)
    Button addButton;
    @Bind(R.id.order_progress)
    ProgressBar progressView;

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);
        setupToolbar();
        // The presenter is shared by every OrderActivity, so each one attaches itself.
        presenter.setView(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.order_title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.order_add_button)
    void onAddClicked() {
        errorView.setVisibility(View.GONE);
        presenter.addOrder(orderIdField.getText().toString());
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        addButton.setEnabled(!visible);
    }

    @Override
    public void showError(int textRes) {
        errorView.setText(textRes);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderAdded() {
        Toast.makeText(this, R.string.order_added, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
