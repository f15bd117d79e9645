package pelbevel.mu.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the full-screen activities. Each subclass sets its own content; nothing here
 * is called by them beyond what AppCompatActivity provides.
 */
public class UIBaseActivity extends AppCompatActivity {
}
