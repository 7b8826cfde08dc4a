/*
 * The search panel's contract with the screen that shows it (MainActivity): the panel passes each
 * query on and asks to be dismissed.
 */
package com.ss.squarehome2;

public class SearchPanel {
    private SearchPanel() {}

    public interface SearchPanelClient {
        void dismissPanel();

        /**
         * @param query the upper-cased query, or null to clear the search
         */
        void onSearch(String query);
    }
}
