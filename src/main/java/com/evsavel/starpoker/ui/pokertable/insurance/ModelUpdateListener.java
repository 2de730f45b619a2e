/*
 * Callback interface whose single method receives an updated InsuranceModel.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

public interface ModelUpdateListener {

    void onModelUpdated(InsuranceModel model);

}
