/*
 * Callback with one method that is handed a changed InsuranceModel.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

public interface ModelChangeListener {

    void onModelChanged(InsuranceModel model);

}
