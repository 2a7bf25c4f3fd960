/*
 * Observable whose notifyObservers always calls setChanged first, so every call reaches the
 * registered observers.
 */
package com.zenrolio.ethriftdmo.adapter.viewpager;

import java.util.Observable;

public class FragmentObserver extends Observable {

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
