package com.dortavex.runonlne;

/**
 * Enters a score into the stored high-score table at its rank; the lowest entry drops out, and a
 * score that beats none of the five is not entered.
 */
public final class ScoreSubmitter {

    private MainCanvas canvas;

    public ScoreSubmitter(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void submit(long score, String name, String details) {
        try {
            HighScoreStore store = new HighScoreStore(canvas);
            // Ranks against the stored table, not against what the canvas held before.
            store.load();
            int last = canvas.highScores.length - 1;
            for (int rank = 0; rank <= last; rank++) {
                // Strictly greater, so a tie goes below the equal entry. A tie with the last entry
                // is not entered.
                if (score > canvas.highScores[rank]) {
                    // Shifts from the bottom up so nothing is overwritten before it moves.
                    // Entering 100 into 500,200,90,80,70 gives 500,200,100,90,80.
                    for (int i = last; i > rank; i--) {
                        canvas.highScoreNames[i] = canvas.highScoreNames[i - 1];
                        canvas.highScoreDetails[i] = canvas.highScoreDetails[i - 1];
                        canvas.highScores[i] = canvas.highScores[i - 1];
                    }
                    canvas.highScoreNames[rank] = name;
                    canvas.highScoreDetails[rank] = details;
                    canvas.highScores[rank] = score;
                    // Saved only when the score is entered.
                    store.save();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
