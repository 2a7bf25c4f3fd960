package com.zenrolio.ethriftdmo.util;

/**
 * Base of NetworkServicesImpl. The constructor hands the text it is given to the two hooks, as it
 * came, before the subclass's own constructor body runs; getText is where the subclass builds its
 * HTTP stack.
 */
public class ZenrolioSteganoGraphy {

    protected ZenrolioSteganoGraphy(String text, boolean withWord, String word) {
        if (withWord) {
            getSteganoWord(word);
        }
        getText(text);
    }

    protected void getSteganoWord(String word) {
    }

    protected void getText(String text) {
    }
}
