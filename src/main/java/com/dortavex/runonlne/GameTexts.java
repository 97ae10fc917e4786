/*
 * Static, reassignable strings for the menu screens. MainCanvas shows gameTip and disclaimerText
 * in its text panel and opens privacyUrl from the about screen.
 */
package com.dortavex.runonlne;

public final class GameTexts {

    public static String privacyUrl = "http://privacy.example/privacypolicy.html";
    public static String disclaimerText = "This game is developed purely for fun by Example Studio.";
    public static String gameTip = 
        " Click to release blocks.";
    public static String helpText = 
        "Click to release blocks and construct a tower that is as tell as possible."
        + "You lose when 3 or more blocks are missed.";
}
