/*
 * Handles a country pick by closing the dialog, looking up the chosen name in
 * CountryCode.loadCountries(register) to set register.countryInfo, and refreshing the display with
 * showCountryInfo.
 */
package com.evsavel.starpoker.ui.login;

import app.util2.CountryCode;

class CountrySelectHandler implements CountrySelectDialog.CountrySelectCallback {

    final PhoneNumberRegister register;
    final CountrySelectDialog dialog;
    CountrySelectHandler (PhoneNumberRegister ctx, CountrySelectDialog dlg) {
        register = ctx;
        dialog = dlg;
    }

    @Override
    public void onCountrySelected(String countryName) {
        dialog.dismiss();
        register.countryInfo = (CountryCode) CountryCode.loadCountries(register).get(countryName);
        register.showCountryInfo();
    }
}
