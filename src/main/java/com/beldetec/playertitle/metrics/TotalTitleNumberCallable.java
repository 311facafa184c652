/*
 * Reports the title count from TitleListService as a string for metrics, returning "0" when the
 * count is null.
 */
package com.beldetec.playertitle.metrics;

import com.beldetec.playertitle.service.TitleListService;

import java.util.concurrent.Callable;

public class TotalTitleNumberCallable implements Callable<String> {

    @Override
    public String call() throws Exception {
        Integer count = TitleListService.getInstance().findCount();
        return count != null ? count.toString() : "0";
    }
}
