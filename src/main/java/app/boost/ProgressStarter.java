/*
 * Runnable that BoostCard posts to its progress bar; running it starts the card's progress
 * animation toward the stored percent.
 */
package app.boost;

public class ProgressStarter implements Runnable {

    public final BoostCard owner;
    public final int percent;

    public ProgressStarter(BoostCard boostCard, int i) {
        owner = boostCard;
        percent = i;
    }

    @Override
    public void run() {
        BoostCard.animateFromCard(owner, percent);
    }
}
