/*
 * Reports the player count from TitlePlayerService as a string for metrics, returning "0" when the
 * count is null.
 */
package com.beldetec.playertitle.metrics;

import com.beldetec.playertitle.service.TitlePlayerService;

import java.util.concurrent.Callable;

public class PlayerTitleNumberCallable implements Callable<String> {

    @Override
    public String call() throws Exception {
        Integer count = TitlePlayerService.getInstance().findCount();
        return count != null ? count.toString() : "0";
    }

}
