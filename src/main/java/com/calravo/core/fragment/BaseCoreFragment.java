package com.calravo.core.fragment;

import android.support.v4.app.Fragment;

/**
 * Base fragment of the core library; presenters are attached to it.
 */
public abstract class BaseCoreFragment extends Fragment {
}
