/*
 * Shows a full-screen chooser with two buttons, both handled by onClick. Login opens LoginActivity
 * and register opens BirthdayActivity, which begins registration, and neither step finishes this
 * screen. The static startActivity opens it from any Context, and onCreate publishes the instance
 * in insatnce.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import pelbevel.mu.R;

/**
 * Chooser between logging in and registering. It stays below LoginActivity and the registration
 * screens, which finish it through insatnce once the user is signed in.
 */
public class LoginAndRegActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only at the end of onCreate and never cleared in this class, so it holds the most
     * recently created chooser, or null before the first one.
     */
    public static LoginAndRegActivity insatnce;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginAndRegActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loginandreg);
        findViewById(R.id.activity_loginandreg_bt_login).setOnClickListener(this);
        findViewById(R.id.activity_loginandreg_bt_register).setOnClickListener(this);
        insatnce = this;
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both buttons, and a click from any other view starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_loginandreg_bt_login:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_loginandreg_bt_register:
                intent.setClass(this, BirthdayActivity.class);
                startActivity(intent);
                break;
        }
    }
}
