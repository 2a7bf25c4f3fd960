/*
 * A ViewModel with no state and no behaviour beyond its base class.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity;

import android.arch.lifecycle.ViewModel;

public class TestViewModel extends ViewModel {

    public TestViewModel() {
    }
}
