/*
 * Observer that refreshes the layer's buy button whenever an InsuranceModel notifies, which
 * setSelection does after accepting a choice.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import java.util.Observable;
import java.util.Observer;

class ModelObserver implements Observer {

    final InsuranceLayer layer;

    ModelObserver(InsuranceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof InsuranceModel) {
            layer.refreshBuyButton();
        }
    }

}
