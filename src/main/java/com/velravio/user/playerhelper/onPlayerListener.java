/*
 * Two song-completion callbacks; extending Serializable lets listeners go where a Serializable is
 * required.
 */
package com.velravio.user.playerhelper;

import java.io.Serializable;

public interface onPlayerListener extends Serializable {

    void onSongComepleted();

    void onShuffleSongComepleted();
}
