package com.galvirex.standalone;

import com.galvirex.android.application.ApplicationActivity;

/**
 * The launcher activity of a stand alone build.
 */
public class StandaloneActivity extends ApplicationActivity {
}
