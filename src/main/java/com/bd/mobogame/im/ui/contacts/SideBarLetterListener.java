/*
 * Scrolls the contact list to the first row of the letter picked on the side bar.
 */
package com.bd.mobogame.im.ui.contacts;

import com.bd.mobogame.im.widget.sortlist.SideBar;

class SideBarLetterListener implements SideBar.OnLetterSelectedListener {

    final IMBaseContactsActivity outer;

    SideBarLetterListener(IMBaseContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onLetterSelected(String s) {
        // Only the first character of the letter is used. A result of -1 means that letter has no
        // section, so the list stays where it is.
        int position = outer.contactsAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            outer.contactsList.setSelection(position);
        }
    }
}
