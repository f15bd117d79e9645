package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import pelbevel.mu.R;
import pelbevel.mu.uimodel.MyProjectActivityModel;

/**
 * Project picker: my projects and the official ones, in two rows. Started for a result with
 * "from console" = true, a tapped card (view/ItemProject) sets the result and finishes this screen.
 */
public class ProjectActivity extends UIBaseActivity {

    MyProjectActivityModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_project, null, false);
        setContentView(view);
        model = new MyProjectActivityModel(this);
        try {
            model.setContentView(view);
            // setIsFromConsole hides the bound delete icon, so it can only run after binding.
            model.setIsFromConsole(getIntent().getBooleanExtra("from console", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            model.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
