/*
 * Reacts to a pick in the country dialog: it closes the dialog, looks the chosen name up in
 * CountryCode.loadCountries, stores that entry as AccountLoginActivity's selectedCountry and
 * redraws it.
 */
package com.evsavel.starpoker.ui.login;

import app.util2.CountryCode;

class CountryPickerListener implements CountrySelectDialog.CountrySelectCallback {

	final AccountLoginActivity activity;
	final CountrySelectDialog dialog;

	CountryPickerListener(AccountLoginActivity activity,
			CountrySelectDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCountrySelected(String name) {
		dialog.dismiss();
		activity.selectedCountry = (CountryCode) CountryCode.loadCountries(activity)
				.get(name);
		activity.showSelectedCountry();
	}
}
