/*
 * Event object carrying a FavoritesPanel reference in its public payload field.
 */
package app.event;

import app.quickpanel.FavoritesPanel;

public class PayloadEvent {
    public FavoritesPanel payload;
    public PayloadEvent(FavoritesPanel payload){
        this.payload=payload;
    }
}
