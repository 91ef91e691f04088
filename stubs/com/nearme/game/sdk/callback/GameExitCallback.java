// Stand-in for OPPO's game-centre SDK: called when the user confirms the exit dialog.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
