package pelbevel.mu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import pelbevel.mu.R;
import pelbevel.mu.uimodel.SpaceBotControlModel;

/**
 * SpaceBot console: a drive pad and six project slots. Its logic lives in SpaceBotControlModel,
 * which starts ProjectActivity for a slot with request code 200.
 */
public class SpaceBotControlActivity extends UIBaseActivity {

    SpaceBotControlModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_spacebotcontrol, null, false);
        setContentView(view);
        model = new SpaceBotControlModel(this);
        // The robot id is used by the requests that setContentView sends, so it is set first.
        model.setRobotId(getIntent().getIntExtra("id", 0));
        try {
            model.setContentView(view);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            model.processData(data);
        }
    }
}
