package com.gallavik.ui;

import android.app.Activity;

/**
 * A translucent activity that the feed native ad is shown in when native_use_dialog is "1".
 */
public class AdBaseActivity extends Activity {
}
