/*
 * Integer codes for a win (1) and a loss (0).
 */
package com.gartebex.app.gartebex_app.constants;

public interface NoteStatus {

    int WIN = 1;
    int LOSE = 0;
}
