package com.calravo.core.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the core library; presenters are attached to it.
 */
public abstract class BaseCoreActivity extends FragmentActivity {
}
